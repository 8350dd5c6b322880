package app.cache.theme

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import pm.tech.core.utils.theme_selection.ThemeId

/**
 * The theme the user picked (light, dark or the system's), stored across launches.
 */
interface ThemeSelectionStorage {

    suspend fun getSelectedTheme(): ThemeId

    /**
     * Stores the theme, then emits it to the flow.
     */
    suspend fun saveTheme(themeArg: ThemeId)

    fun getThemeFlow(): MutableStateFlow<ThemeId>

    /**
     * The selected theme as it changes, starting with the stored one; read-only.
     */
    fun selectedThemeId(): StateFlow<ThemeId> = getThemeFlow().asStateFlow()
}
