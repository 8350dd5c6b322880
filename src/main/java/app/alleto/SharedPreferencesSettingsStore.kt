/*
 * Keeps the automatic cashout flag in SharedPreferences under one key, reading false when it is
 * unset, and mirrors each write into settingsState.
 */
package app.alleto

import kotlinx.coroutines.flow.MutableStateFlow
import android.content.SharedPreferences

class SharedPreferencesSettingsStore(
    private val preferences: SharedPreferences,
) : CashoutSettingsStore {

    /**
     * Seeded from preferences at construction; later writes through this store update it.
     */
    val settingsState: MutableStateFlow<Boolean> = MutableStateFlow(
            isAutomaticCashoutChangesTurnedOn(),
        )

    override fun isAutomaticCashoutChangesTurnedOn(): Boolean =
        preferences.getBoolean(
            STORE_AUTOMATIC_CASHOUT_CHANGES,
            false
        )

    override fun setAutomaticCashoutChangesTurnedOn(enable: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean(STORE_AUTOMATIC_CASHOUT_CHANGES, enable)
        // apply() writes asynchronously, so settingsState changes right away, before the disk
        // write finishes.
        editor.apply()
        settingsState.value = enable
    }

    private companion object SettingsStoreCompanion {
        const val STORE_AUTOMATIC_CASHOUT_CHANGES: String =
            "automatic_cashout_changes_turned_on"
    }
}
