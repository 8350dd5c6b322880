/*
 * Builds a BehaviorNavConfig from a template config bound through bindConfig and the chained
 * builder that call hands back. bindConfig must run before build, which otherwise fails through
 * requireNotNull with IllegalArgumentException.
 */
package app.priratro.behavior

import app.nav.BehaviorNavConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.mergeActions

class RootBehaviorBuilder(
    private val action: ActionBuilder?, private val strict: Boolean = false
) : NavigationScope() {

    private fun mergedAction() = mergeActions(action?.resolve(), argumentsAction())

    private fun argumentsAction() = builder?.resolve()

    private var templateConfig: BehaviorConfig? = null
    private var builder: ChainedActionBuilder? = null

    override fun build(): BehaviorNavConfig {
        val config = requireNotNull(templateConfig) { "Behavior template config is not set" }
        val (action, next) = builder?.toPair() ?: (null to null)
        return BehaviorNavConfig(config, action, next)
    }

    override fun bindConfig(config: BehaviorConfig): ActionBuilder {
        if (strict && templateConfig != null) throw IllegalArgumentException("Behavior template config is already set")
        templateConfig = config
        // mergedAction still reads the previous builder here, so a repeated non-strict bind folds
        // the earlier chain's arguments into the new base action.
        builder = ChainedActionBuilder(mergedAction(), strict)
        return builder!!
    }
}
