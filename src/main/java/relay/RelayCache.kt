package relay

import kotlinx.coroutines.flow.Flow
import sdui.cache.GamesRelay
import sdui.cache.RelayEvent
import sdui.cache.RelayEventChannel
import sdui.cache.RelayEventChannelImpl

/**
 * One screen's games relay, a [RelayEventChannel]: the widget emits to it, the list reads it; the
 * last event stays for a list that subscribes later.
 */
class RelayCache(
    private val channel: RelayEventChannelImpl = RelayEventChannelImpl(),
) : GamesRelay, RelayEventChannel by channel {

    @Suppress("UNCHECKED_CAST")
    override val events: Flow<RelayEvent> get() = channel.flow() as Flow<RelayEvent>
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
