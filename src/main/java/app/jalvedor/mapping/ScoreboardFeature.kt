/*
 * Handles each Args intent by passing its event and sport ids to ScoreboardService. It returns the
 * resulting MwResult unchanged, whether the call succeeds or fails with a network error.
 */
package app.jalvedor.mapping

import countdown.AbstractProcessor
import pm.tech.block.sports_event_full_v5.scoreboard.data.UpdatedScoreboardResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class ScoreboardFeature(
    private val api: ScoreboardService,
    controller: AbstractProcessor.Controller,
) : AbstractProcessor<ScoreboardContract.Args, MwResult<UpdatedScoreboardResponse, NetworkError<Unit>>>(controller), ScoreboardContract {

    override suspend fun handle(intent: ScoreboardContract.Args): MwResult<UpdatedScoreboardResponse, NetworkError<Unit>> {
        return api.getScoreboard(
            eventId = intent.eventId,
            sportId = intent.sportId
        )
    }
}
