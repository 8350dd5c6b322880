/*
 * Runs one events-list load under a shared Mutex. It awaits the handler, then passes the markets
 * to add and then the markets to remove, each paired with the sport id.
 */
package cashout.feature

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import pm.tech.block.subs.sports.common.events_list.data.EventsListContract

suspend fun loadEvents(
    handler: EventsListHandler,
    mutex: Mutex,
    sportId: String,
    marketsToAdd: List<String>,
    marketsToRemove: List<String>
) {
    // A load already in progress is skipped rather than queued
    if (mutex.isLocked) {
        return
    }

    // The isLocked check and withLock are separate steps, so two callers that pass the check
    // together still run one after the other here.
    mutex.withLock {
        handler.handle()
        handler.onAdd(
            EventsListContract.Args(sportId, marketsToAdd)
        )
        handler.onRemove(
            EventsListContract.Args(sportId, marketsToRemove)
        )
    }
}
