/*
 * Holds the settings of a header block that kotlinx serialization reads from data tagged
 * headerSubtitle.
 */
package pm.tech.block.header_subtitled

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("headerSubtitle")
data class HeaderSubtitleAppearanceConfig(
    override val id: String,
    val title: String? = null,
    val subtitle: String? = null,
    val isNavButtonVisible: Boolean = true,
    val buttons: List<ButtonConfig> = listOf()
) : AppearanceConfig()
