package countrypicker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One relay of picked countries per scope (the form's ancestor key): the picker emits into it and
 * the form that opened the picker collects it. The last pick is kept for a collector that comes
 * back after the picker screen closed.
 */
class CountryPickerObserveRelayFactory {

    private val relays = mutableMapOf<String, Relay>()

    class Relay : CountryPickerFlowProvider, CountryPickerEmitter {
        private val events = MutableSharedFlow<CountryPickerEvent>(replay = 1)

        override val flow: Flow<CountryPickerEvent> get() = events

        override suspend fun emit(event: CountryPickerEvent) = events.emit(event)
    }

    /** The relay of [key], made on first use; the form and the picker it opens share it. */
    fun get(key: String): Relay = synchronized(relays) { relays.getOrPut(key) { Relay() } }

    /** Drops the relay of [key] when the form that owns it goes. */
    fun clear(key: String) {
        synchronized(relays) { relays.remove(key) }
    }
}
