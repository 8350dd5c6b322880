/*
 * Retrofit service that fetches games similar to a given game within a product type. It fills both
 * path segments and wraps the reply in MwResult.
 */
package app.games

import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path

interface SimilarGamesApi {

    @GET("api/v1/casino/{productType}/games/similar/{gameId}")
    suspend fun fetchSimilarGames(
        @Path("productType") productType: String,
        @Path("gameId") gameId: String,
    ): MwResult<GamesResponse, NetworkError<Unit>>

}
