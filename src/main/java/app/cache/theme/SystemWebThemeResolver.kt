/*
 * Maps the stored theme choice to one of the web theme strings, using the device's night-mode flag
 * when the choice is System. runBlocking blocks the calling thread until the storage read
 * finishes.
 */
package app.cache.theme

import android.content.Context
import android.content.res.Configuration
import kotlinx.coroutines.runBlocking
import pm.tech.core.utils.theme_selection.ThemeId

internal class SystemWebThemeResolver(
    private val themeSelectionStorage: ThemeSelectionStorage,
    private val context: Context,
    private val webTheme: IoliteWebTheme
) : ThemeColorProvider {

    override fun resolveColor(): String = runBlocking {
        when (themeSelectionStorage.getSelectedTheme()) {
            ThemeId.Light -> webTheme.light
            ThemeId.Dark -> webTheme.dark
            ThemeId.System -> if (isSystemDarkMode()) webTheme.dark else webTheme.light
        }
    }

    private fun isSystemDarkMode(): Boolean {
        // The mask keeps only the night bits, so only UI_MODE_NIGHT_YES counts as dark, while NO
        // or UNDEFINED give light.
        val currentNightMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES
    }
}
