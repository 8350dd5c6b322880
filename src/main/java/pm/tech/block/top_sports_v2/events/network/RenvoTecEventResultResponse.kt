/*
 * Describes a kotlinx.serialization payload for one sport, grouping a category and tournament with
 * their events, each event carrying its competitors, markets and optional scoreboard.
 */
package pm.tech.block.top_sports_v2.events.network

import kotlinx.serialization.Serializable

import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * The category and tournament sit once at this level, so every event in the list is read against
 * them; an empty events list still decodes.
 */
@Serializable
data class RenvoTecEventResultResponse(
    val sportId: String,
    val category: CategoryResponse,
    val tournament: TournamentResponse,
    val events: List<Event>,
) {

    /**
     * Each field except the scoreboard has no default, so a payload missing any of them fails to
     * decode.
     */
    @Serializable
    data class Event(
        val id: String,
        val sportId: String,
        val translation: String,
        val outcomesCount: Int,
        val startsAt: ServerDateTime,
        val status: SportEventStatus,
        val competitors: List<CompetitorResponse>,
        // Optional in the payload; absent means no scoreboard
        val scoreboard: ScoreboardResponse? = null,
        val markets: List<MarketResponse>
    )
}
