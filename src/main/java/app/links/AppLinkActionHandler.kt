/*
 * Turns an incoming URI into one navigation action and emits it. The URI may chain several links
 * through mobHistoryUrl parameters. Each link is resolved to an action through linkHelper and the
 * parser, but only if the consumer accepts its host. Each action then becomes a BehaviorNavConfig,
 * which is rewritten into a push, present or replace navigation when the link names a supported
 * mobBehaviorType. The configs are merged with combineAll and the result goes to the dispatcher.
 * The evaluator decides which screen config findWithScreen picks; the secondary constructor sets
 * it to the ConfigResolver's resolveBehavior.
 */
package app.links

import android.net.Uri
import app.component.param.Action
import app.component.param.toAction
import app.nav.BehaviorNavConfig
import app.nav.argumentValues
import app.nav.resolvedTemplate
import app.navigation.screens.AppScreen
import app.navigation2.AppLinkConsumer
import app.navigation2.EffectDispatcher
import applinks.AppLinkNavigationManager
import applinks.AppLinkParser as AppLinkActionParser
import app.priratro.behavior.NavigationScope
import app.util.queryParamsMap
import link.LinkHelper
import pm.tech.core.sdui.config.action.ActionValue
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.applyArguments
import pm.tech.core.sdui.config.action.combineAll
import pm.tech.core.sdui.config.action.findWithScreen
import pm.tech.core.sdui.config.action.mergeActions
import pm.tech.core.sdui.config.action.mutate
import pm.tech.core.sdui.config.action.presentScreen
import pm.tech.core.sdui.config.action.pushScreen
import pm.tech.core.sdui.config.action.replaceScreen
import sdui.resolve.ConfigResolver

internal class AppLinkActionHandler(
    private val navigationDispatcher: EffectDispatcher,
    private val appLinkConsumer: AppLinkConsumer,
    private val appLinkActionParser: AppLinkActionParser,
    private val linkHelper: LinkHelper,
    private val evaluator: (BehaviorConfig) -> BehaviorConfig?,
) : AppLinkNavigationManager {

    constructor(
        navigationDispatcher: EffectDispatcher,
        appLinkConsumer: AppLinkConsumer,
        appLinkActionParser: AppLinkActionParser,
        linkHelper: LinkHelper,
        predicateManager: ConfigResolver,
    ) : this(
        navigationDispatcher,
        appLinkConsumer,
        appLinkActionParser,
        linkHelper,
        { config -> applyPredicate(predicateManager, config) },
    )

    override fun navigate(uri: Uri?) {
        // A null URI is ignored and nothing is emitted.
        if (uri == null) return

        val navigationOverrides = parseHistoryLinks(uri.toString())

        navigationOverrides
            .mapNotNull { override ->
                val overrideUri = Uri.parse(linkHelper.resolve(override.url))
                // Links the consumer rejects, and links the parser cannot resolve, give null and
                // are dropped by mapNotNull.
                val resolved =
                    if (appLinkConsumer.canHandle(overrideUri)) {
                        appLinkActionParser.resolve(overrideUri)
                    } else {
                        null
                    }
                resolved?.let { action -> resolveHistoryLink(action, override) }
            }
            .combineAll()
            .also(::dispatchResult)
    }

    private fun dispatchResult(result: BehaviorNavConfig?) {
        // Nothing is emitted if the combined config is null or has no action.
        result?.toAction()?.let(navigationDispatcher::emit)
    }

    private fun resolveHistoryLink(
        action: Action,
        historyLink: NavigationOverride,
    ): BehaviorNavConfig? {
        val behaviorType = historyLink.mobBehaviorType
        // The link's own config and its isolated arguments; this is also the fallback whenever the
        // screen rewrite cannot apply.
        val rootConfig =
            BehaviorNavConfig(
                action.config,
                action.args?.let { ActionValue.Isolated(it) },
                null,
            )

        // If there is no behavior type, or it is not in JalvedorSubmitter.supportedBehaviorTypes,
        // the link's own action is used unchanged.
        if (behaviorType == null || behaviorType !in JalvedorSubmitter.supportedBehaviorTypes) {
            return rootConfig
        }

        // When no screen config is found, the unchanged rootConfig is used.
        return findWithScreen(action.config, evaluator)?.let { screenConfig ->
            val parentArguments = rootConfig.argumentValues?.let { ActionValue.Merge(it) }
            val screenArguments = screenConfig.arguments?.let { ActionValue.Isolated(it) }
            val resolvedArguments = mergeActions(parentArguments, screenArguments)
            BehaviorNavConfig(screenConfig, resolvedArguments, null)
                .withNavigationMutation(behaviorType, resolvedArguments)
        } ?: rootConfig
    }

    private fun BehaviorNavConfig.withNavigationMutation(
        behaviorType: String,
        resolvedArguments: ActionValue?,
    ): BehaviorNavConfig? {
        // If the template is not a WithScreen, or its screenId maps to no AppScreen, the config is
        // returned unmodified.
        val resolvedConfig = resolvedTemplate as? BehaviorConfig.WithScreen ?: return this
        val resolvedScreen = resolvedConfig.screenId?.let { AppScreen.fromId(it) } ?: return this
        // behaviorType is compared exactly with the lowercase names; any other value leaves the
        // template as it is.
        return mutate { navTemplate, _, _ ->
            when (behaviorType) {
                "push".lowercase() ->
                    this@AppLinkActionHandler.navigationDispatcher.navConfig {
                        pushNavTemplate(navTemplate, resolvedScreen, resolvedArguments, this)
                    }
                "present".lowercase() ->
                    this@AppLinkActionHandler.navigationDispatcher.navConfig {
                        presentNavTemplate(navTemplate, resolvedScreen, resolvedArguments, this)
                    }
                "replace".lowercase() ->
                    this@AppLinkActionHandler.navigationDispatcher.navConfig {
                        replaceNavTemplate(navTemplate, resolvedScreen, resolvedArguments, this)
                    }
                else -> this@mutate
            }
        }
    }

    /**
     * For "A?mobHistoryUrl=B&mobHistoryUrl=C", the case-insensitive split gives [A, B, C] and
     * reversing gives [C, B, A], so the last-nested link is handled first.
     */
    private fun parseHistoryLinks(url: String): List<NavigationOverride> = url
        .split("(?i)[&?]mobHistoryUrl=".toRegex())
        .map {
            val uri = Uri.parse(it)
            // Each segment's behavior type is read from its own query parameters, under the
            // lowercase key.
            val overrideArguments = uri.queryParamsMap(recursive = true)
            NavigationOverride(
                url = it,
                mobBehaviorType = overrideArguments["mobBehaviorType".lowercase()],
            )
        }
        .reversed()

    companion object {

        private fun applyPredicate(
            predicateManager: ConfigResolver,
            config: BehaviorConfig,
        ): BehaviorConfig? = predicateManager.resolveBehavior(config)

        // Each of these helpers opens the screen, tagged with the template id, and applies the
        // resolved arguments to it.
        private fun pushNavTemplate(
            navTemplate: BehaviorConfig,
            screen: AppScreen,
            arguments: ActionValue?,
            configuration: NavigationScope,
        ) {
            configuration.pushScreen(screen, navTemplate.id).applyArguments(arguments)
        }

        private fun presentNavTemplate(
            navTemplate: BehaviorConfig,
            screen: AppScreen,
            arguments: ActionValue?,
            configuration: NavigationScope,
        ) {
            configuration.presentScreen(screen, navTemplate.id).applyArguments(arguments)
        }

        private fun replaceNavTemplate(
            navTemplate: BehaviorConfig,
            screen: AppScreen,
            arguments: ActionValue?,
            configuration: NavigationScope,
        ) {
            configuration.replaceScreen(screen, navTemplate.id).applyArguments(arguments)
        }
    }
}
