package pm.tech.core.sdui.config.block

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig

/**
 * No field has a default, so a payload missing any field fails decoding.
 */
@Serializable
data class SideEffectActionable(
    val title: String,
    val message: String,
    val button: ButtonConfig,
    val imageUrl: String? = null,
) {
    /** The message, as the error views that show it under the title call it. */
    val subtitle: String get() = message
}
