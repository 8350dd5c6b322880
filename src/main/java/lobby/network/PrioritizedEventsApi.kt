/*
 * Declares a Retrofit call that fetches prioritized lobby events for one sport.
 */
package lobby.network

import pm.tech.block.sports_lobby.events.api.LobbyEventResultResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PrioritizedEventsApi {

  /**
   * sportId fills the path, and the other two arguments become the SegmentFilterId and Amount
   * query parameters.
   */
  @GET("api/native/v2/events/prioritized/{sportId}")
  suspend fun getPrioritizedEvents(
      @Path("sportId") sportId: String,
      @Query("SegmentFilterId") segmentFilterId: String,
      @Query("Amount") amount: Int,
  ): MwResult<List<LobbyEventResultResponse>, NetworkError<Unit>>

}
