/*
 * Stores the chosen odds format in SharedPreferences and broadcasts each change through a shared
 * flow. Every observer first receives the stored value, or the config default when none is stored,
 * and then every later update.
 */
package pm.tech.core.utils.sports

import android.content.SharedPreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onStart
import app.platform.Settings2

class BellaZoRepository(
    private val appConfig: Settings2,
    private val sharedPreferences: SharedPreferences
) : BellaZoConverter {

    /**
     * With no replay, a collector that starts late sees earlier updates only through the
     * preference read in onStart.
     */
    private val formatFlow = MutableSharedFlow<OddsFormatter.BellaZo>()

    override suspend fun updateFormat(format: OddsFormatter.BellaZo) {
        with(sharedPreferences.edit()) {
            putString(ODDS_FORMAT_KEY, format.name)
            // apply writes to disk in the background, but the in-memory preferences change at
            // once, so getCurrentFormat already sees the new name.
            apply()
        }
        formatFlow.emit(format)
    }

    override fun observeFormat(): Flow<OddsFormatter.BellaZo> {
        return formatFlow.onStart {
            emit(getCurrentFormat())
        }
    }

    fun getCurrentFormat(): OddsFormatter.BellaZo {
        // valueOf throws IllegalArgumentException if the stored text does not match a constant
        // name.
        return sharedPreferences.getString(ODDS_FORMAT_KEY, null)
            ?.let { OddsFormatter.BellaZo.valueOf(it) }
            ?: appConfig.bellaZo
    }

    companion object {
        private const val ODDS_FORMAT_KEY = "odds_format_key"
    }
}
