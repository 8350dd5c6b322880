/*
 * Holds a persistent flag that reads false until reset() stores true; apply makes the value
 * visible to later reads at once while the disk write happens in the background.
 */
package configupdate

import android.content.SharedPreferences
import data.holders.BooleanFlagHolder

internal class LanguageStateStorage(
    private val appSharedPreferences: SharedPreferences,
) : BooleanFlagHolder {
    override fun isEnabled(): Boolean =
        appSharedPreferences.getBoolean(KEY, false)

    override fun reset() {
        appSharedPreferences.edit()
            .putBoolean(KEY, true)
            .apply()
    }

    companion object {
        private const val KEY = "LanguageStateStorageImpl_FETCHED_WITH_DEFAULT_LANGUAGES"
    }
}
