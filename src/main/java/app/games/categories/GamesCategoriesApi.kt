/*
 * Retrofit endpoint for casino games grouped by category, paged through offset and limit, with any
 * extra query parameters taken from the map.
 */
package app.games.categories

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface GamesCategoriesApi {
    /**
     * Offset defaults to 0, so callers that pass only a limit get the first page.
     */
    @GET("api/v1/casino/categories/games")
    suspend fun getGamesByCategories(
        @Query("offset_games") offset: Int = 0,
        @Query("limit_games") limit: Int,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any?>,
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
