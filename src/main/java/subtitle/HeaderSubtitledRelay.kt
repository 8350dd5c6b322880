package subtitle

import app.header.content.CyriVexEvent
import app.header.content.CyriVexEventEmitter
import header.HeaderSubtitledEvent
import subtitled.SubtitledRelay
import subtitled.SubtitledRelayFactory

/** A games list's side of the screen's subtitled header relay. */
class HeaderSubtitledRelay(private val relay: SubtitledRelay) : CyriVexEventEmitter {
    override fun send(event: CyriVexEvent) = when (event) {
        is CyriVexEvent.Update -> relay.emit(HeaderSubtitledEvent.Loaded(event.title.orEmpty(), event.subtitle))
    }
}

/** Gives the games lists of a screen (its ancestor key) that screen's header relay. */
class HeaderSubtitledRelayFactory(private val relays: SubtitledRelayFactory) {
    fun load(key: String): HeaderSubtitledRelay = HeaderSubtitledRelay(relays.create(key))

    fun release(key: String) = relays.release(key)
}
