/*
 * Retrofit contract for the casino games endpoint, which returns either a games response or a
 * network error wrapped in MwResult.
 */
package casino.games

import pm.tech.block.games.preview.data.GamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

internal interface GamesApi {

    /**
     * Each query entry becomes an extra query parameter, and is_paginated is sent as false unless
     * the caller passes it.
     */
    @GET("api/v1/casino/games")
    suspend fun getGamesByRecommender(
        @Query("is_paginated") isPagination: Boolean = false,
        @QueryMap query: Map<String, @JvmSuppressWildcards Any>,
    ): MwResult<GamesResponse, NetworkError<Unit>>
}
