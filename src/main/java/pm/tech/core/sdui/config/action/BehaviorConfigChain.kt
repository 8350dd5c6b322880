package pm.tech.core.sdui.config.action

import app.nav.BehaviorNavConfig
import app.navigation.screens.AppScreen
import app.priratro.behavior.ActionBuilder
import app.priratro.behavior.NavigationScope

/**
 * Applies block to every step of the chain, this one and each nextAction after it; a holder's
 * behaviors are each mapped the same way.
 */
fun BehaviorConfig.mutateEach(block: BehaviorConfig.() -> BehaviorConfig): BehaviorConfig {
    val receiver: BehaviorConfig = this
    if (receiver is BehaviorConfigHolder) {
        return receiver.copy(behaviors = receiver.behaviors.map { it.mutateEach(block) })
    }
    val mapped = receiver.block()
    val next = mapped.nextAction ?: return mapped
    return mapped.mutate(nextAction = next.mutateEach(block))
}

/**
 * Applies block to the last step of the chain only; the steps before it are copied with the new
 * tail. A holder's behaviors each get their own last step mapped.
 */
fun BehaviorConfig.mutateLast(block: BehaviorConfig.() -> BehaviorConfig): BehaviorConfig {
    val receiver: BehaviorConfig = this
    return when {
        receiver is BehaviorConfigHolder ->
            receiver.copy(behaviors = receiver.behaviors.map { it.mutateLast(block) })
        receiver.nextAction != null -> receiver.mutate(nextAction = receiver.nextAction?.mutateLast(block))
        else -> receiver.block()
    }
}

/**
 * A copy of any behavior kind with other arguments or next action; every other field is kept.
 */
fun BehaviorConfig.copy(
    arguments: Map<String, String>? = this.arguments,
    nextAction: BehaviorConfig? = this.nextAction,
): BehaviorConfig = mutate(arguments = arguments, nextAction = nextAction)

/**
 * The same merge as the infix form, called with both operands.
 */
fun mergeActions(left: ActionValue?, right: ActionValue?): ActionValue? = left mergeActions right

/**
 * The same search as the extension form, called with the config as its first argument.
 */
fun findWithScreen(config: BehaviorConfig, evaluate: (BehaviorConfig) -> BehaviorConfig?): BehaviorConfig.WithScreen? =
    config.findWithScreen(evaluate)

/**
 * Opens the screen on top of the current stack.
 */
internal fun NavigationScope.openScreen(
    screen: AppScreen,
    id: String = "local"
): ActionBuilder = bindConfig(
    BehaviorConfig.WithScreen.Push(
        id,
        null,
        null,
        screen.name
    )
)

/**
 * Rebuilds the nav config from its parts; block may also return null, which is then the result.
 */
fun BehaviorNavConfig.mutate(
    block: BehaviorNavConfig.(
        navTemplate: BehaviorConfig,
        navArguments: ActionValue?,
        navNextAction: BehaviorNavConfig?
    ) -> BehaviorNavConfig?
): BehaviorNavConfig? {
    var result: BehaviorNavConfig? = null
    transform { navTemplate, navArguments, navNextAction ->
        result = block(navTemplate, navArguments, navNextAction)
        this
    }
    return result
}
