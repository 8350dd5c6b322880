package subtitled

import header.HeaderSubtitledEvent
import header.HeaderSubtitledEventEmitter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** One screen's header events: the latest one stays for a header that subscribes later. */
class SubtitledRelay : HeaderSubtitledEventEmitter {
    private val latest = MutableStateFlow<HeaderSubtitledEvent?>(null)

    val events: StateFlow<HeaderSubtitledEvent?> get() = latest

    override fun emit(event: HeaderSubtitledEvent) {
        latest.value = event
    }
}

/** Keeps a relay per screen (its ancestor key) until the screen is gone. */
class SubtitledRelayFactory {
    private val relays = HashMap<String, SubtitledRelay>()

    @Synchronized
    fun create(key: String): SubtitledRelay = relays.getOrPut(key) { SubtitledRelay() }

    @Synchronized
    fun release(key: String) {
        relays.remove(key)
    }
}
