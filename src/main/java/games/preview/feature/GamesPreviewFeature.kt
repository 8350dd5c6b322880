package games.preview.feature

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * A games repository that a preview loads from: [fetchGames] requests the games, [observeGames]
 * sends each response that arrives.
 */
interface GamesPreviewFeature : GamesLoader {
    suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>>

    fun observeGames(): Flow<Any>

    override fun games(): Flow<GamesResponse> = observeGames().filterIsInstance<GamesResponse>()

    override suspend fun load(): MwResult<Unit, NetworkError<Unit>> = fetchGames()
}
