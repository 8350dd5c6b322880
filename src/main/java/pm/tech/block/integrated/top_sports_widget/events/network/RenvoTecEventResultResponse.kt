/*
 * Serializable data model that groups a list of events under one sport, category and tournament,
 * with each event carrying its competitors, markets, status, start time and an optional
 * scoreboard.
 */
package pm.tech.block.integrated.top_sports_widget.events.network

import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.scoreboard.data.CategoryResponse
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.block.subs.sports.scoreboard.data.TournamentResponse
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * The kotlinx.serialization plugin generates the serializer; under default settings, every
 * property without a default value must be present when decoding.
 */
@Serializable
data class RenvoTecEventResultResponse(
  val sportId: String,
  val category: CategoryResponse,
  val tournament: TournamentResponse,
  val events: List<Event>,
  ) {

  /**
   * Each event carries its own sportId next to the top-level one, and nothing here checks that the
   * two match.
   */
  @Serializable
  data class Event(
    val id: String,
    val sportId: String,
    val translation: String,
    val outcomesCount: Int,
    val startsAt: ServerDateTime,
    val status: SportEventStatus,
    val stage: Int,
    val competitors: List<CompetitorResponse>,
    // Optional in the payload; absent means no scoreboard.
    val scoreboard: ScoreboardResponse? = null,
    val markets: List<MarketResponse>,
    )
}
