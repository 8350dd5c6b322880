/*
 * Declares a Retrofit call that loads casino games and returns either the parsed games response or
 * a network error.
 */
package app.casino.recommender

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import pm.tech.block.integrated.games.games_swimlane.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface GamesApi {

    @GET("api/v1/casino/games")
    suspend fun getGamesByRecommender(
        @Query("is_paginated") isPaginated: Boolean = false,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
        @Query("channel") channel: String = "mobile",
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
