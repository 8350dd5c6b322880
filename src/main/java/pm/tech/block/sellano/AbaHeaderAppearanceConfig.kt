/*
 * Server-driven appearance config for the abaHeader block, picked by its serial name during
 * polymorphic decoding, with text and buttons that stay null when absent.
 */
package pm.tech.block.sellano

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@SerialName(AbaHeaderAppearanceConfig.TYPE)
@Serializable
data class AbaHeaderAppearanceConfig(
    override val id: String,
    val text: String? = null,
    val buttons: List<ButtonConfig>? = null
): AppearanceConfig() {
    companion object {
        const val TYPE = "abaHeader"
    }
}
