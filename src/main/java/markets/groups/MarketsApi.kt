/*
 * Retrofit interface for market endpoints; each suspend call returns MwResult of the response body
 * or a NetworkError.
 */
package markets.groups

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import pm.tech.block.sports_event_full_v5.markets_list.data.MarketsGroupsResponse
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface MarketsApi {
    @GET("api/v2/markets/{groupId}/{eventId}")
    suspend fun getMarketsList(
        @Path("eventId") eventId: String,
        @Path("groupId") marketGroup: String,
        @Query("fullTranslations") fullTranslations: Boolean = false,
    ): MwResult<List<MarketResponse>, NetworkError<Unit>>

    /**
     * Keyed by sportId rather than a group id, and typed to return MarketsGroupsResponse for the
     * event instead of a market list.
     */
    @GET("api/native/v2/markets/groups/{sportId}/{eventId}")
    suspend fun getMarketsGroups(
        @Path("sportId") sportId: String,
        @Path("eventId") eventId: String,
        @Query("fullTranslations") fullTranslations: Boolean = false,
    ): MwResult<MarketsGroupsResponse, NetworkError<Unit>>
}
