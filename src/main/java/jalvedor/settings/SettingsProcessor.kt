package jalvedor.settings

import jalvedor.db.JalvedorSettingsWithFreebets
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * The slip settings kept on the server (bet presets, odds boost, odds change policy and the free
 * bets), as the slip stores them.
 */
interface SettingsProcessor {
    /** The stored settings, null while none are stored. */
    fun observeSettings(): Flow<JalvedorSettingsWithFreebets?>

    suspend fun clearFreebets()

    /** Forced, drops the stored free bets; else loads the settings again and stores them (null when that fails). */
    suspend fun refresh(force: Boolean): Any?

    /** The settings stored now, or null. */
    suspend fun getSettings(): JalvedorSettingsWithFreebets? = observeSettings().first()
}
