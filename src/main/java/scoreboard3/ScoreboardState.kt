/*
 * A scoreboard is either Loading, with no data, or Loaded, with the event's sport, competitors,
 * start time, phase and text. The presenter passes the state inside Processing news to the
 * scoreboard mapping.
 */
package scoreboard3

import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.core.utils_date_time.serialization.ServerDateTime
import app.sports.status.MatchStatus
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse as CompetitorPM

sealed interface ScoreboardState {
    data object Loading : ScoreboardState

    data class Loaded(
        val sportId: String,
        val scoreboardResponse: ScoreboardResponse?,
        val competitors: List<CompetitorPM>,
        val startTime: ServerDateTime,
        val eventPhase: MatchStatus,
        val description: String?
    ) : ScoreboardState
}
