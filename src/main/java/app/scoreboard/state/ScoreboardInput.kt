/*
 * Models what the scoreboard mapper receives: a loading marker, or a loaded snapshot that combines
 * server responses with a sport id, start time, match phase and badge markers.
 * ScoreboardStateMapper turns each case into the matching ScoreboardState.
 */
package app.scoreboard.state

import app.sports.status.MatchStatus
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils_date_time.serialization.ServerDateTime

sealed interface ScoreboardInput {
    data object Loading : ScoreboardInput

    data class Loaded(
        val showCompetitorsImages: Boolean,
        val sportId: String,
        val scoreboardResponse: ScoreboardResponse?,
        val category: CategoryResponse,
        val tournament: TournamentResponse,
        val competitors: List<CompetitorResponse>,
        val startTime: ServerDateTime,
        val eventPhase: MatchStatus,
        val badges: List<Badge>,
    ) : ScoreboardInput {
        /**
         * Badges here carry no text; the mapper attaches the title from its parameters.
         */
        sealed interface Badge {
            data object Boosted : Badge
        }
    }
}
