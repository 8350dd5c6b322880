/*
 * Maps a theme config value to the matching theme id; Unknown falls back to System.
 */
package app.theme

import pm.tech.block.menu.theme_selection.ThemeIdConfig
import pm.tech.core.utils.theme_selection.ThemeId

fun ThemeIdConfig.toThemeId(): ThemeId = when(this) {
    ThemeIdConfig.Light -> ThemeId.Light
    ThemeIdConfig.Dark -> ThemeId.Dark
    ThemeIdConfig.System -> ThemeId.System
    ThemeIdConfig.Unknown -> ThemeId.System
}
