package pm.tech.block.menu.odds_format.picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The odds format picker; its items are the formats the button offered.
 */
@Serializable
@SerialName("bellaZoPicker")
data class BellaZoPickerAppearanceConfig(
    override val id: String,
    val title: String,
) : AppearanceConfig()
