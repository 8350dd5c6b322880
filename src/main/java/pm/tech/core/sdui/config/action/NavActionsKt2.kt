/*
 * Turns a NavigationScope into navigation action builders by binding one BehaviorConfig variant
 * each, with the id "local" unless a caller passes one, and the AppScreen's name for screen-based
 * variants. ActionBuilder extensions then chain a follow-up action or attach arguments. Before
 * arguments are wrapped as ActionValue.Merge or ActionValue.Isolated, every value must pass
 * isBundleCompatible. applyArguments sends an existing ActionValue back through the matching
 * wrapper.
 */
package pm.tech.core.sdui.config.action

import app.priratro.behavior.ActionBuilder
import app.priratro.behavior.NavigationScope
import app.priratro.behavior.RootBehaviorBuilder
import app.navigation.screens.AppScreen
import util.isBundleCompatible

internal fun NavigationScope.finish(): ActionBuilder =
    bindConfig(BehaviorConfig.Finish("local", null, null))

internal inline fun ActionBuilder.chainAction(
    nextAction: RootBehaviorBuilder.() -> Unit
): ActionBuilder {
    // A new RootBehaviorBuilder is built from this builder, and nextAction configures it before
    // withNext links it as the follow-up.
    val chainedActionBuilder = RootBehaviorBuilder(this).apply(nextAction)
    return withNext(chainedActionBuilder)
}

internal fun NavigationScope.pop(): ActionBuilder =
    bindConfig(BehaviorConfig.Pop("local", null, null))

internal fun NavigationScope.presentScreen(
    screenId: AppScreen,
    id: String = "local"
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.Present(
        id,
        null,
        null,
        screenId.name
    )
)

internal fun NavigationScope.pushScreen(
    screenId: AppScreen,
    id: String = "local"
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.Push(
        id,
        null,
        null,
        screenId.name
    )
)

/**
 * Unlike pushScreen and presentScreen, there is no default id here, so every caller must supply
 * one.
 */
internal fun NavigationScope.replaceScreen(
    screenId: AppScreen,
    id: String
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.Replace(
        id,
        null,
        null,
        screenId.name
    )
)

internal fun NavigationScope.setStackRoot(
    screenId: AppScreen,
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.StackRoot(
        "local",
        null,
        null,
        screenId.name
    )
)

internal fun NavigationScope.switchTab(
    screenId: AppScreen
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.SwitchTab(
        "local",
        null,
        null,
        screenId.name
    )
)

internal fun NavigationScope.systemAction(
    action: BehaviorConfig.System.Action,
    data: String
): ActionBuilder = bindConfig(
    BehaviorConfig.System(
        "local",
        null,
        null,
        data,
        action,
    )
)

internal fun NavigationScope.setTabBarRoot(
    tabBar: List<BehaviorConfig.TabBarRoot.TabConfig>
): ActionBuilder = bindConfig(
    BehaviorConfig.TabBarRoot(
        "local",
        null,
        null,
        tabBar
    )
)

internal fun NavigationScope.setWindowRoot(
    screenId: AppScreen,
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.WindowRoot(
        "local",
        null,
        null,
        screenId.name
    )
)

internal fun ActionBuilder.withMapArguments(
    arguments: Map<String, Any?>?
): ActionBuilder {
    // A null or empty map returns the same builder without calling withArguments, so no empty
    // ActionValue is ever attached.
    if (arguments.isNullOrEmpty()) return this

    // require throws IllegalArgumentException if any single value fails, so a map of {"a" to 1,
    // "b" to x}, where x fails isBundleCompatible, attaches nothing.
    require(arguments.values.all { isBundleCompatible(it) }) { "Arguments must be bundle compatible" }
    return withArguments(ActionValue.Merge(arguments))
}

internal fun ActionBuilder.withBundleArguments(
    arguments: Map<String, Any?>?
): ActionBuilder {
    if (arguments.isNullOrEmpty()) return this

    require(arguments.values.all { isBundleCompatible(it) }) { "Arguments must be bundle compatible" }
    // This runs the same checks as withMapArguments, but the map is wrapped as Isolated instead of
    // Merge.
    return withArguments(ActionValue.Isolated(arguments))
}

internal fun ActionBuilder.applyArguments(
    arguments: ActionValue?
): ActionBuilder = when (arguments) {
    // The when has no else branch, so these cases cover every ActionValue. Routing through the
    // with* functions validates the stored map again.
    null -> this
    is ActionValue.Isolated -> withBundleArguments(arguments.value)
    is ActionValue.Merge -> withMapArguments(arguments.value)
}
