package games.preview.feature

import kotlinx.coroutines.flow.Flow
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The source of a games preview: [load] asks the server for the games and reports only whether
 * that worked; the games themselves arrive through [games].
 */
interface GamesLoader {
    fun games(): Flow<GamesResponse>

    suspend fun load(): MwResult<Unit, NetworkError<Unit>>
}
