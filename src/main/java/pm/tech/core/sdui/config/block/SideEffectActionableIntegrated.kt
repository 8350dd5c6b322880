/*
 * Serializable side-effect message with a title, text and an optional button title.
 */
package pm.tech.core.sdui.config.block

import kotlinx.serialization.Serializable

@Serializable
data class SideEffectActionableIntegrated(
    val title: String,
    val message: String,
    val buttonTitle: String? = null,
)
