/*
 * Carries a behavior config, its optional arguments and an optional follow-up behavior config.
 */
package app.component.param

import pm.tech.core.sdui.config.action.BehaviorConfig

data class Behavior(
    val config: BehaviorConfig,
    val arguments: Map<String, Any?>?,
    val nextAction: BehaviorConfig?,
)
