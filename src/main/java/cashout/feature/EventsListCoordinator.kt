/*
 * Puts a live and a prematch events-list polling behind one EventsListHandler. Their events are
 * merged into one flow. Add arguments go to the live polling and remove arguments go to the
 * prematch polling.
 */
package cashout.feature

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import pm.tech.block.subs.sports.common.events_list.data.EventsListContract

class EventsListCoordinator(
    private val livePolling: EventsListContract,
    private val prematchPolling: EventsListContract
) : EventsListHandler {

    // Emissions of both pollings in a single stream
    override val eventsState: Flow<Any> = merge(livePolling.events(), prematchPolling.events())

    /**
     * The awaits run in sequence, so the prematch await begins only after the live one returns.
     */
    override suspend fun handle() {
        livePolling.await()
        prematchPolling.await()
    }

    override fun onAdd(args: EventsListContract.Args) {
        livePolling.updateArgs(args)
    }

    override fun onRemove(args: EventsListContract.Args) {
        prematchPolling.updateArgs(args)
    }
}
