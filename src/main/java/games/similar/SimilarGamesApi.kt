/*
 * Declares a Retrofit GET that fetches games similar to one game, putting both the product type
 * and the game id into the URL path.
 */
package games.similar

import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path

interface SimilarGamesApi {
    @GET("api/v1/casino/{productType}/games/similar/{gameId}")
    suspend fun getSimilarGames(
        @Path("productType") productType: String,
        @Path("gameId") gameId: String,
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
