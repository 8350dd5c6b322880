/*
 * Relays refresh events to subscribers of a shared flow, launching each emission on the main
 * dispatcher so emitEvent never suspends.
 */
package app.navigation

import app.navigation2.RefreshKicker
import app.navigation2.RefreshKicker.RefreshEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class EventChannel : RefreshKicker {

    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * With no replay or buffer, an event emitted while nobody collects is dropped, and emit waits
     * until every current collector has received it.
     */
    private val eventChannel = MutableSharedFlow<RefreshEvent>()
    private val events: SharedFlow<RefreshEvent> = eventChannel.asSharedFlow()

    override fun events(): SharedFlow<RefreshEvent> = events

    override fun emitEvent(event: RefreshEvent) {
        scope.launch { eventChannel.emit(event) }
    }
}
