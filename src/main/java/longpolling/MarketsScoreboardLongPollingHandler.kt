package longpolling

import cashout.feature.EventsListHandler
import cashout.feature.loadEvents
import kotlinx.coroutines.sync.Mutex
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest.MarketItemIdByEvents

/** The two long pollings of an event list, as the list features call them. */
typealias MarketsScoreboardLongPollingHandler = EventsListHandler

/**
 * Hands the market items of an event list to its pollings: [added] to the first, [removed] to
 * the second. An item is sent as "eventId:marketId", or "eventId" for an event without one.
 */
suspend fun EventsListHandler.subscribe(
    mutex: Mutex,
    sportId: String,
    added: List<MarketItemIdByEvents>,
    removed: List<MarketItemIdByEvents>,
) = loadEvents(this, mutex, sportId, added.map { it.key() }, removed.map { it.key() })

private fun MarketItemIdByEvents.key() = marketId?.let { "$eventId:$it" } ?: eventId

/** [subscribe], in the argument order the top-events feature calls it with. */
suspend fun loadEvents(
    handler: EventsListHandler,
    mutex: Mutex,
    sportId: String,
    added: List<MarketItemIdByEvents>,
    removed: List<MarketItemIdByEvents>,
) = handler.subscribe(mutex, sportId, added, removed)
