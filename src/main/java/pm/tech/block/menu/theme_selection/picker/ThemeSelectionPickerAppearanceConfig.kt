/*
 * Describes a theme selection picker block as serializable data, made of a title and the list of
 * theme modes it offers.
 */
package pm.tech.block.menu.theme_selection.picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.block.menu.theme_selection.ThemeSelectionModeConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@Serializable
@SerialName("themeSelectionPicker")
public data class ThemeSelectionPickerAppearanceConfig(
    public override val id: String,
    public val title: String,
    public val modes: List<ThemeSelectionModeConfig>,
) : AppearanceConfig()
