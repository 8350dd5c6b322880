/*
 * Declares a Retrofit GET for recent casino games. Retrofit omits the product_type query when it
 * is null, and the call returns an MwResult with a NetworkError on failure.
 */
package recent

import retrofit2.http.GET
import retrofit2.http.Query

import kotlin.Unit

import pm.tech.block.subs.games_basic.recent.data.RecentGamesResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface RecentGamesApi {
    @GET("api/v1/casino/games/recent")
    suspend fun fetchRecentGames(
        @Query("limit_games") limit: Int,
        @Query("product_type") productType: String?,
        @Query("compute_favorites") computeFavorites: Boolean,
    ): MwResult<RecentGamesResponse, NetworkError<Unit>>
}
