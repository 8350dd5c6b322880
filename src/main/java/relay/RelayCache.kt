package relay

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import sdui.cache.GamesRelay
import sdui.cache.RelayEvent

/** One screen's games relay: the last event stays for a list that subscribes later. */
class RelayCache : GamesRelay {
    private val flow = MutableSharedFlow<RelayEvent>(replay = 1, extraBufferCapacity = 8)

    override val events: Flow<RelayEvent> get() = flow

    fun emit(event: RelayEvent) {
        flow.tryEmit(event)
    }
}

/** Keeps a relay per screen (its ancestor key) until the screen is gone. */
class RelayCacheFactory {
    private val relays = HashMap<String, RelayCache>()

    @Synchronized
    fun load(key: String): RelayCache = relays.getOrPut(key) { RelayCache() }

    @Synchronized
    fun release(key: String) {
        relays.remove(key)
    }
}
