package condition.action

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** What the header of a screen sends to the block it serves: a press on one of its buttons. */
sealed interface RelayEvent {
    data class ActionEvent(val action: Action) : RelayEvent
}

/** The block's side of the relay from its screen's header. */
interface RelayObserver {
    fun events(): Flow<RelayEvent>
}

/** The header's side of the relay to its screen's block. */
interface HeaderEventSource {
    suspend fun emit(event: RelayEvent)
}

/** The relay from a screen's header to its block. */
interface JalsaTroFeature : RelayObserver, HeaderEventSource

/** One relay for each screen (the key is the block's ancestor key): the block and its header acquire the same one, and it is dropped once both release it. */
interface Header2HostEventRelayFactory {
    fun acquire(key: String): JalsaTroFeature
    fun release(key: String)
}

internal class EventsFeature : JalsaTroFeature {
    private val events = MutableSharedFlow<RelayEvent>(extraBufferCapacity = 10)

    override fun events(): Flow<RelayEvent> = events

    override suspend fun emit(event: RelayEvent) = events.emit(event)
}
