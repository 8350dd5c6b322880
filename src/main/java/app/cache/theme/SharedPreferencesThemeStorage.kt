/*
 * Stores the chosen ThemeId in SharedPreferences under its enum name and mirrors it in a state
 * flow. The flow is seeded by a synchronous read during construction. When nothing is stored,
 * System is returned.
 */
package app.cache.theme

import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import pm.tech.core.utils.theme_selection.ThemeId

internal class SharedPreferencesThemeStorage(
    private val appSharedPreferences: SharedPreferences,
) : ThemeSelectionStorage {

    /**
     * The read runs on whatever thread constructs this class.
     */
    private val themeFlow: MutableStateFlow<ThemeId> = MutableStateFlow(loadTheme())

    override suspend fun getSelectedTheme(): ThemeId {
        return withContext(Dispatchers.IO) {
            loadTheme()
        }
    }

    override suspend fun saveTheme(themeArg: ThemeId) {
        withContext(Dispatchers.IO) {
            appSharedPreferences
                .edit()
                .putString(KEY_DARK_MODE_SETTING, themeArg.name)
                .apply()
        }
        // Runs after the write is queued, because apply commits asynchronously; a value equal to
        // the current one is not re-delivered.
        getThemeFlow().emit(themeArg)
    }

    override fun getThemeFlow(): MutableStateFlow<ThemeId> {
        return themeFlow
    }

    /**
     * valueOf throws IllegalArgumentException if the stored string matches no ThemeId constant.
     */
    private fun loadTheme(): ThemeId =
        appSharedPreferences.getString(KEY_DARK_MODE_SETTING, null)
            ?.let { ThemeId.valueOf(it) }
            ?: DEFAULT_THEME

    private companion object {
        private const val KEY_DARK_MODE_SETTING = "dark_mode_selected"
        private val DEFAULT_THEME: ThemeId = ThemeId.System
    }
}
