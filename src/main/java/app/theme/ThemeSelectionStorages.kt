package app.theme

import app.cache.theme.ThemeSelectionStorage
import pm.tech.core.utils.theme_selection.ThemeId

/** The stored theme; the same as [ThemeSelectionStorage.getSelectedTheme]. */
suspend fun ThemeSelectionStorage.loadTheme(): ThemeId = getSelectedTheme()
