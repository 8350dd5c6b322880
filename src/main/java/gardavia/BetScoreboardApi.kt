/*
 * Retrofit endpoint that POSTs a string map as the request body and returns string-keyed
 * scoreboard items wrapped in MwResult with a NetworkError.
 */
package gardavia

import retrofit2.http.Body
import retrofit2.http.POST
import pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreBoardResponseItem
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface BetScoreboardApi {
    @POST("api/native/v1/bet-history/scoreboards")
    suspend fun fetchScoreboards(@Body jqlQuery: Map<String, String>): MwResult<Map<String, BetScoreBoardResponseItem>, NetworkError<Unit>>
}
