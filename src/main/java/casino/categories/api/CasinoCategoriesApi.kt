package casino.categories.api

import pm.tech.block.games.list.by_categories.GamesCategoriesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * A page of the games of the query's categories: limit games from offset, and the total.
 */
interface CasinoCategoriesApi {
    @GET("api/v1/casino/categories/games")
    suspend fun loadGames(
        @Query("offset_games") offset: Int,
        @Query("limit_games") limit: Int,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): MwResult<GamesCategoriesResponse, NetworkError<Unit>>
}
