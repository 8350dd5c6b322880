/*
 * A serializable link rule: a pattern, optional argument-matching rules that default to null when
 * absent, and the BehaviorConfig to run.
 */
package pm.tech.core.sdui.config.app_links

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig

@Serializable
data class AppLink(
    @SerialName(value = "pattern") val pattern: String,
    @SerialName(value = "matchArguments") val matchArguments: List<AppLinkArgument>? = null,
    @SerialName("actionConfig") val actionConfig: BehaviorConfig,
)
