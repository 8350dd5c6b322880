/*
 * Loads similar games for one fixed product type and game id, and publishes non-empty results
 * through a shared flow that observers read. fetchGames does the network call, and its return
 * value reports only success or failure. The games themselves arrive through observeGames, so a
 * caller must collect that flow before calling fetchGames.
 */
package games.similar

import games.preview.feature.GamesPreviewFeature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class SimilarGamesRepository(
    private val api: SimilarGamesApi,
    private val args: Args,
) : GamesPreviewFeature {

    data class Args(
        val productType: String,
        val gameId: String,
    )

    /**
     * There is no replay, so a response emitted while nobody is collecting is dropped rather than
     * kept for later observers.
     */
    private val gamesFlow = MutableSharedFlow<GamesResponse>()

    override fun observeGames(): Flow<GamesResponse> = gamesFlow

    override suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.getSimilarGames(
            productType = args.productType,
            gameId = args.gameId,
        )
        // An empty but successful response is never published, so observers keep whatever list
        // they last received.
        if (result is MwResult.SuccessResult && result.result.items.isNotEmpty()) {
            gamesFlow.emit(result.result)
        }
        return when (result) {
            is MwResult.SuccessResult -> if (result.result.items.isEmpty()) {
                MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("No games found")))
            } else {
                MwResult.SuccessResult(Unit)
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }
}
