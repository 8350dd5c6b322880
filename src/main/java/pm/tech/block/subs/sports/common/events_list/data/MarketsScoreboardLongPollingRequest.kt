package pm.tech.block.subs.sports.common.events_list.data

import kotlinx.serialization.Serializable

/**
 * One long-polling round: the sport and the markets whose odds, scoreboard and status the server
 * should send back, keyed by event id.
 */
@Serializable
data class MarketsScoreboardLongPollingRequest(
    val sportId: String,
    val marketList: List<String>,
) {

    /**
     * A market item of one event; marketId is null for an event with no market items, so that
     * its scoreboard and status still come.
     */
    @Serializable
    data class MarketItemIdByEvents(
        val eventId: String,
        val marketId: String?,
    )
}
