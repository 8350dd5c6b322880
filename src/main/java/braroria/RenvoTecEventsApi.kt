/*
 * Retrofit interface that loads the top events for one sport, narrowed by a segmented filter id.
 */
package braroria

import pm.tech.block.integrated.top_sports_widget.events.network.RenvoTecEventResultResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface RenvoTecEventsApi {

    /**
     * sportId fills the path and filterId becomes the segmentedFilterId query; must be called from
     * a coroutine.
     */
    @GET("api/native/v2/events/top/{sportId}")
    suspend fun loadRenvoTecEvents(
        @Path("sportId") sportId: String,
        @Query("segmentedFilterId") filterId: String,
    ): MwResult<List<RenvoTecEventResultResponse>, NetworkError<Unit>>
}
