/*
 * Declares a Retrofit suspend POST that sends a markets-scoreboard request body and returns,
 * wrapped in MwResult, either a map from string keys to responses or a NetworkError.
 */
package scoreboard.api

import retrofit2.http.Body
import retrofit2.http.POST
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface MarketsScoreboardApi {

    @POST("api/native/v2/events/markets-scoreboards")
    suspend fun fetchMarketsScoreboards(
        @Body
        request: MarketsScoreboardLongPollingRequest
    ): MwResult<Map<String, MarketsScoreboardLongPollingResponse>, NetworkError<Unit>>
}
