/*
 * Fetches similar games for the product type and game id fixed in Args, and pushes non-empty
 * responses into a shared flow that observers collect. Nothing is emitted until fetchGames is
 * called, since observeGames only exposes the flow. The caller gets a Unit result, and an empty
 * game list counts as an error.
 */
package app.games

import swimlane2.GamesDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class SimilarGamesRepository(
    private val api: SimilarGamesApi,
    private val args: Args,
): GamesDataSource {
    /**
     * Has no replay, so a response emitted before anyone collects is not seen by later collectors.
     * emit suspends fetchGames until current collectors take the value.
     */
    private val resultFlow = MutableSharedFlow<GamesResponse>()

    data class Args(
        val productType: String,
        val gameId: String,
    )

    override fun observeGames(): Flow<GamesResponse> =
        resultFlow

    override suspend fun fetchGames(): MwResult<Unit, NetworkError<Unit>> {
        val result = api.fetchSimilarGames(
            productType = args.productType,
            gameId = args.gameId
        )

        when (result) {
            is MwResult.SuccessResult -> {
                val response: GamesResponse = result.result
                if (response.items.isNotEmpty()) {
                    resultFlow.emit(response)
                }
            }
            is MwResult.ErrorResult -> {
                // ignore
            }
        }

        return when (result) {
            is MwResult.SuccessResult -> {
                // Example: a successful response with zero items emits nothing and returns
                // UnexpectedError wrapping IllegalArgumentException("No games found").
                if (result.result.items.isEmpty()) {
                    MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("No games found")))
                } else {
                    MwResult.SuccessResult(Unit)
                }
            }
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }
}
