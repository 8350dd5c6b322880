/*
 * Decodes one block of search results: the events found for one sport, category and tournament,
 * each with its competitors, markets and optional scoreboard. Each property with no default must
 * be present in the JSON, or decoding fails.
 */
package pm.tech.block.sports_search.events.api

import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * One category and tournament of a search result batch with its events. Only the scoreboard may be absent.
 */
@Serializable
data class SearchEventsResultResponse(
    val sportId: String,
    val category: CategoryResponse,
    val tournament: TournamentResponse,
    val events: List<Event>,
) {

    /**
     * A found event. startsAt and status decode through their own serializers, and a missing
     * scoreboard key yields null.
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
        val scoreboard: ScoreboardResponse? = null,
        val markets: List<MarketResponse>,
        val stage: Int,
    )
}
