package subtitled

import header.HeaderSubtitledEvent
import header.HeaderParams
import header.HeaderSubtitledEventEmitter
import headerrelay.CyriVexEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

/** One screen's header events: the latest one stays for a header that subscribes later. */
class SubtitledRelay : HeaderSubtitledEventEmitter, HeaderParams {
    private val latest = MutableStateFlow<HeaderSubtitledEvent?>(null)

    val events: StateFlow<HeaderSubtitledEvent?> get() = latest

    override fun emit(event: HeaderSubtitledEvent) {
        latest.value = event
    }

    /**
     * What the screen's subtitled header gets: a loaded block's names fill what its config leaves
     * empty, an error's title replaces both lines.
     */
    override fun observe(): Flow<CyriVexEvent> = latest.filterNotNull().map {
        when (it) {
            is HeaderSubtitledEvent.Loaded -> CyriVexEvent.Initial(it.titlePlaceholder, it.subtitle)
            is HeaderSubtitledEvent.Error -> CyriVexEvent.Updated(it.title, it.subtitle)
        }
    }
}

/** Keeps a relay per screen (its ancestor key) until the screen is gone. */
class SubtitledRelayFactory {
    private val relays = HashMap<String, SubtitledRelay>()

    @Synchronized
    fun create(key: String): SubtitledRelay = relays.getOrPut(key) { SubtitledRelay() }

    /** The same as [create], under the name the header asks by. */
    fun get(key: String): SubtitledRelay = create(key)

    @Synchronized
    fun release(key: String) {
        relays.remove(key)
    }
}
