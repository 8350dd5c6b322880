/*
 * Declares a handler of event-list polling whose raw stream, eventsState, is narrowed by updates:
 * only its MwResult items pass, read as markets-scoreboard responses by key.
 */
package cashout.feature

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterIsInstance
import pm.tech.block.subs.sports.common.events_list.data.EventsListContract
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.network.MwResult

interface EventsListHandler {
    /**
     * Typed Any, so items that are not MwResult may appear here; updates drops them rather than
     * failing.
     */
    val eventsState: Flow<Any>

    fun onAdd(args: EventsListContract.Args)

    fun onRemove(args: EventsListContract.Args)

    /**
     * The default unsubscribe does nothing but call this, so handle decides what unsubscribing
     * does.
     */
    suspend fun handle()

    /** Each polling round's result, as the event lists read it. */
    @Suppress("UNCHECKED_CAST")
    val updates: Flow<MwResult<Map<String, MarketsScoreboardLongPollingResponse>, *>>
        get() = eventsState.filterIsInstance<MwResult<*, *>>() as Flow<MwResult<Map<String, MarketsScoreboardLongPollingResponse>, *>>

    /** Stops both pollings. */
    suspend fun unsubscribe() = handle()
}
