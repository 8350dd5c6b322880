/*
 * Declares the Retrofit endpoint for one page of recommended casino games. Offset and limit become
 * query parameters, and the map adds any extra filters.
 */
package pm.tech.block.games.list.by_recommender

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface GamesRecommenderApi {
    @GET("api/v1/casino/games")
    suspend fun getGamesByRecommender(
        @Query("offset_games") offset: Int,
        @Query("limit_games") limit: Int,
        @QueryMap parameters: Map<String, @JvmSuppressWildcards Any>,
        @Query("is_paginated") isPaginated: Boolean = true
    ): MwResult<GamesRecommenderResponse, NetworkError<Unit>>
}
