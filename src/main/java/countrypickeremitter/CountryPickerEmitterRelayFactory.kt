package countrypickeremitter

import app.initialstate.CountryPickerObserver
import app.initialstate.StateAction
import initialstate.StateActionSender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One relay per scope (the form's ancestor key) that carries the country picker's initial state
 * from the form to the picker; the last one is kept for the picker screen that opens after it.
 */
internal class CountryPickerEmitterRelayFactory {

    private val relays = mutableMapOf<String, Relay>()

    class Relay : StateActionSender, CountryPickerObserver {
        private val actions = MutableSharedFlow<StateAction>(replay = 1)

        override suspend fun send(action: StateAction) = actions.emit(action)

        override fun observe(): Flow<StateAction> = actions
    }

    /** The relay of [key], made on first use; the form and the picker it opens share it. */
    fun get(key: String): Relay = synchronized(relays) { relays.getOrPut(key) { Relay() } }

    /** Drops the relay of [key] when the form that owns it goes. */
    fun clear(key: String) {
        synchronized(relays) { relays.remove(key) }
    }
}
