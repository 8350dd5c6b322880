package themeselection

import app.theme.toThemeId as appThemeId
import pm.tech.block.menu.theme_selection.ThemeIdConfig
import pm.tech.core.utils.theme_selection.ThemeId

/** The theme a configured mode id stands for. */
fun ThemeIdConfig.toThemeId(): ThemeId = appThemeId()
