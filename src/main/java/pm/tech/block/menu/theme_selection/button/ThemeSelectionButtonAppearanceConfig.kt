/*
 * Holds the serialized settings for a theme selection button: its display text, two icons, the
 * behavior it triggers, and the theme modes it offers, each described by a
 * ThemeSelectionModeConfig.
 */
package pm.tech.block.menu.theme_selection.button

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.menu.theme_selection.ThemeSelectionModeConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name "themeSelectionButton" identifies this subtype when it is encoded as an
 * AppearanceConfig; no property has a default, so all six are required on decode.
 */
@Serializable
@SerialName("themeSelectionButton")
data class ThemeSelectionButtonAppearanceConfig(
    override val id: String,
    val title: String,
    val leadingIcon: ImageConfig,
    val trailingIcon: ImageConfig,
    val action: BehaviorConfig,
    val modes: List<ThemeSelectionModeConfig>
) : AppearanceConfig()
