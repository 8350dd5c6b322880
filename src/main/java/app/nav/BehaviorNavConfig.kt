/*
 * Holds a behavior template, navigation arguments and an optional next config, and resolves them
 * lazily into one BehaviorConfig. On first access, the arguments are merged in through mutateEach,
 * and the next config's resolved template is attached through mutateLast, so a chain of these
 * objects resolves recursively.
 */
package app.nav

import pm.tech.core.sdui.config.action.ActionValue
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.copy
import pm.tech.core.sdui.config.action.mutateEach
import pm.tech.core.sdui.config.action.mutateLast

data class BehaviorNavConfig(
    private val navTemplate: BehaviorConfig,
    private val navArguments: ActionValue?,
    private val navNextAction: BehaviorNavConfig?
) {
    private val resolvedTemplateLazy: Lazy<BehaviorConfig> = lazy {
        // Null argument values are dropped and the rest are stringified, so {b=3, c=null} becomes
        // {b="3"}.
        val argsMap = navArguments?.value?.mapNotNull { (key, value) ->
            toPair(key, value)
        }?.toMap()

        navTemplate
            .mutateEach { applyArguments(argsMap, this) }
            .mutateLast { applyNextAction(config = this) }
    }

    private fun toPair(key: String, value: Any?): Pair<String, String>? {
        return value?.toString()?.let { key to it }
    }

    private fun applyArguments(
        args: Map<String, String>?,
        mutateEach: BehaviorConfig
    ): BehaviorConfig {
        // With Map plus, the nav arguments win on shared keys: template {a=1, b=2} merged with
        // {b="3"} gives {a=1, b="3"}. When the template has no arguments, the nav map is used as
        // it is.
        val resultArgs = mutateEach.arguments?.plus(args.orEmpty()) ?: args
        return mutateEach.copy(arguments = resultArgs)
    }

    private fun applyNextAction(
        config: BehaviorConfig
    ): BehaviorConfig {
        return config.copy(nextAction = navNextAction?.getResolvedTemplate())
    }

    fun getArgumentValues(): Map<String, Any?>? {
        return navArguments?.value
    }

    fun getResolvedTemplate(): BehaviorConfig {
        return resolvedTemplateLazy.value
    }

    fun getResolvedTemplateRoot(): BehaviorConfig? {
        return getResolvedTemplate().nextAction
    }

    fun transform(
        block: BehaviorNavConfig.(
            navTemplate: BehaviorConfig,
            navArguments: ActionValue?,
            navNextAction: BehaviorNavConfig?
        ) -> BehaviorNavConfig
    ): BehaviorNavConfig {
        // Passes the private constructor values to block, with this as its receiver, so callers
        // can build a derived config from them.
        return block(navTemplate, navArguments, navNextAction)
    }
}
