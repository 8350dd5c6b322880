package feature

import games.preview.feature.GamesLoader
import kotlinx.coroutines.flow.Flow
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * A games repository that a preview loads from: [loadGames] requests the games, [observeGames]
 * sends each response that arrives.
 */
interface GamesPreviewFeature : GamesLoader {
    suspend fun loadGames(): MwResult<Unit, NetworkError<Unit>>

    fun observeGames(): Flow<GamesResponse>

    override fun games(): Flow<GamesResponse> = observeGames()

    override suspend fun load(): MwResult<Unit, NetworkError<Unit>> = loadGames()
}
