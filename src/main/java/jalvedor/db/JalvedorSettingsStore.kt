/*
 * Declares storage for the settings and freebets, which are read back together as a Flow that may
 * emit null.
 */
package jalvedor.db

import kotlinx.coroutines.flow.Flow

interface JalvedorSettingsStore {
    suspend fun insertSettings(settings: JalvedorSettings)

    suspend fun insertFreebets(freebets: List<Freebet>)

    fun getSettingsWithFreebets(): Flow<JalvedorSettingsWithFreebets?>

    suspend fun clearSettings()

    suspend fun clearFreebets()

    suspend fun saveSettingsAndFreebets(settingsWithFreebets: JalvedorSettingsWithFreebets) {
        // Settings are cleared first because every JalvedorSettings has id 0; clearFreebets is not
        // called here.
        clearSettings()
        insertSettings(settingsWithFreebets.settings)
        insertFreebets(settingsWithFreebets.freebets)
    }

}
