/*
 * Retrofit declaration of the event filters endpoint, which returns the tournament list for one
 * sport within a segment filter.
 */
package app.sports.tournaments

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import pm.tech.block.sports_lobby.leagues.network.TournamentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface TournamentsApi {

    @GET(
        value = "/api/v2/event-filters/{sportId}"
    )
    /**
     * sportId fills the path segment and segmentFilterId becomes a query parameter; errors come
     * back inside MwResult rather than being thrown.
     */
    suspend fun fetchEventFilters(
        @Path("sportId") sportId: String, @Query("segmentFilterId") segmentFilterId: String
    ): MwResult<TournamentsResponse, NetworkError<Unit>>
}
