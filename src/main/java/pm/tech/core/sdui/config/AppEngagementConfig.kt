package pm.tech.core.sdui.config

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * What the app does on engagements that come from outside a screen. Without catfishOpenAction a
 * catfish engagement is dropped.
 */
@Serializable
data class AppEngagementConfig(
    val catfishOpenAction: BehaviorConfig? = null,
)
