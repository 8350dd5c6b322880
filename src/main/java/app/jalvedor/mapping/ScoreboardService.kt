/*
 * Declares a Retrofit endpoint that fetches a scoreboard. The URL puts sportId before eventId,
 * which is the reverse of the order of the method's parameters.
 */
package app.jalvedor.mapping

import pm.tech.block.sports_event_full_v5.scoreboard.data.UpdatedScoreboardResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Path

interface ScoreboardService {

    @GET("api/native/v2/scoreboards/{sportId}/{eventId}")
    suspend fun getScoreboard(
        @Path("eventId") eventId: String,
        @Path("sportId") sportId: String,
    ): MwResult<UpdatedScoreboardResponse, NetworkError<Unit>>
}
