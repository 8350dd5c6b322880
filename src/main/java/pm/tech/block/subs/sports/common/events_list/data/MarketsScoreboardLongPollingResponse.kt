/*
 * Serializable body of one long-polling entry: its markets, event status, and a scoreboard that is
 * null when the field is absent.
 */
package pm.tech.block.subs.sports.common.events_list.data

import kotlinx.serialization.Serializable
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.block.subs.sports.scoreboard.data.ScoreboardResponse
import pm.tech.core.utils.sport.domain.SportEventStatus

@Serializable
data class MarketsScoreboardLongPollingResponse(
    val market: List<MarketResponse>,
    val scoreboard: ScoreboardResponse? = null,
    val status: SportEventStatus,
)
