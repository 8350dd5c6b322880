/*
 * Declares the Retrofit endpoints for sports search: a free-text query that returns matching
 * sports, and a batch fetch of events within one sport. Both return MwResult with NetworkError on
 * failure.
 */
package sports.search.api

import pm.tech.block.sports_search.events.api.SearchEventsResultResponse
import pm.tech.block.sports_search.events.api.SearchSportsResultResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface SportsSearchApi {

    @GET("api/native/v1/events/search")
    suspend fun searchSports(@Query("searchCriteria") searchCriteria: String): MwResult<List<SearchSportsResultResponse>, NetworkError<Unit>>

    /**
     * eventIds is sent as one query string, so several ids must be joined by the caller first.
     */
    @GET("api/native/v2/events/{sportId}/batch")
    suspend fun getEventsBatch(
        @Path(value = "sportId") sportId: String,
        @Query("eventIds") eventIds: String
    ): MwResult<List<SearchEventsResultResponse>, NetworkError<Unit>>
}
