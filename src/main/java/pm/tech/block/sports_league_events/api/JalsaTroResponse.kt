/*
 * Describes a sports league events response for kotlinx.serialization: one sport, a tournament
 * list, and groups that each pair a category and tournament with their events.
 */
package pm.tech.block.sports_league_events.api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.core.utils_date_time.serialization.ServerDateTime

@Serializable
data class JalsaTroResponse(
    val sport: Sport,
    val tournaments: List<TournamentResponse>,
    val events: List<Item>,
) {

    /**
     * The JSON key "translation" is read into name.
     */
    @Serializable
    data class Sport(
        val id: String,
        @SerialName("translation")
        val name: String,
    )

    /**
     * Each group carries its own tournament, apart from the top-level tournaments list.
     */
    @Serializable
    data class Item(
        val category: CategoryResponse,
        val tournament: TournamentResponse,
        val events: List<Event>,
    ) {

        /**
         * Only scoreboard has a default, so it may be absent and decodes as null; any other
         * missing field makes decoding fail.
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
}
