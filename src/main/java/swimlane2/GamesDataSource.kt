package swimlane2

import kotlinx.coroutines.flow.Flow
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The games of a swimlane: [fetchGames] asks the server and reports only whether that worked;
 * the games themselves arrive through [observeGames].
 */
interface GamesDataSource {
    fun observeGames(): Flow<GamesResponse>

    suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>>
}
