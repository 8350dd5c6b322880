/*
 * Retrofit endpoint for casino games by category. The map entries become query parameters, and
 * channel defaults to "mobile". The result holds either the response or a network error.
 */
package app.games.data

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GamesApi {
    @GET("api/v1/casino/categories/games")
    suspend fun getGamesByCategories(
        @QueryMap params: Map<String, @JvmSuppressWildcards Any>,
        @Query("channel") channel: String = "mobile",
    ): MwResult<GamesResponse, NetworkError<Unit>>

}
