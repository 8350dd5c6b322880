/*
 * Holds a behavior config together with its optional, possibly null argument map.
 */
package app.component.param

import pm.tech.core.sdui.config.action.BehaviorConfig

data class Action(
    val config: BehaviorConfig,
    val args: Map<String, Any?>?,
)
