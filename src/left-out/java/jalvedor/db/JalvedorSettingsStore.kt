package jalvedor.db

import kotlinx.coroutines.flow.Flow

interface JalvedorSettingsStore {
    suspend fun insertSettings(settings: JalvedorSettingsStorageDto)

    suspend fun insertFreebets(freebets: List<FreebetStorageDto>)

    fun getSettingsWithFreebets(): Flow<JalvedorSettingsWithFreebetsStorageDto?>

    suspend fun clearSettings()

    suspend fun clearFreebets()

    /**
     * Settings are cleared first so the single id-0 row is replaced; clearFreebets is never called
     * here.
     */
    suspend fun saveSettingsAndFreebets(settingsWithFreebets: JalvedorSettingsWithFreebetsStorageDto) {
        clearSettings()
        insertSettings(settingsWithFreebets.settings)
        insertFreebets(settingsWithFreebets.freebets)
    }

}
