package countrypicker

import app.cache2.RefCountedCache
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One relay of picked countries per scope (the form's ancestor key): the picker emits into it and
 * the form that opened the picker collects it. The last pick is kept for a collector that comes
 * back after the picker screen closed.
 */
class CountryPickerObserveRelayFactory : RefCountedCache<CountryPickerObserveRelayFactory.Relay>() {

    class Relay : CountryPickerFlowProvider, CountryPickerEmitter {
        private val events = MutableSharedFlow<CountryPickerEvent>(replay = 1)

        override val flow: Flow<CountryPickerEvent> get() = events

        override suspend fun emit(event: CountryPickerEvent) = events.emit(event)
    }

    override fun create(key: String): Relay = Relay()

    fun get(key: String): Relay = acquire(key)

    fun clear(key: String) = release(key)
}
