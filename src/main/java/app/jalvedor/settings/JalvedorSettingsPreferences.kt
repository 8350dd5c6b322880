/*
 * Persists the automatic odd-changes flag in SharedPreferences, using the config default while
 * nothing is stored, and mirrors the flag in a state flow.
 */
package app.jalvedor.settings

import android.content.SharedPreferences
import androidx.core.content.edit
import app.platform.Settings2
import kotlinx.coroutines.flow.MutableStateFlow

internal class JalvedorSettingsPreferences(
    private val appSharedPreferences: SharedPreferences,
    private val appConfig: Settings2,
) : OddChangesSettings {

    /**
     * The flow is seeded once, at construction, and only the setter updates it later, so writes
     * made to the same key by other code never reach it.
     */
    private val automaticOddChangesState = MutableStateFlow(isAutomaticOddChangesEnabled())

    override fun isAutomaticOddChangesEnabled(): Boolean =
        appSharedPreferences.getBoolean(
            AUTOMATIC_ODD_CHANGES_TURNED_ON_KEY,
            appConfig.defaultValues.isAcceptChangesTurnedOn
        )

    override fun setAutomaticOddChangesEnabled(value: Boolean) {
            // Preferences are written before the flow value changes, so a collector that reacts by
            // reading the getter sees the new value.
            appSharedPreferences.edit { putBoolean(AUTOMATIC_ODD_CHANGES_TURNED_ON_KEY, value) }
            automaticOddChangesState.value = value
        }

    override fun getStateFlow(): MutableStateFlow<Boolean> = automaticOddChangesState

    internal companion object {
        /**
         * Renaming this key would make previously saved values unreachable, and every user would
         * fall back to the config default.
         */
        private const val AUTOMATIC_ODD_CHANGES_TURNED_ON_KEY = "automatic_odd_changes_turned_on_v2"
    }
}
