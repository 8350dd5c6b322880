package countrypickeremitter

import app.cache2.RefCountedCache
import app.initialstate.CountryPickerObserver
import app.initialstate.StateAction
import initialstate.StateActionSender
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * One relay per scope (the form's ancestor key) that carries the country picker's initial state
 * from the form to the picker; the last one is kept for the picker screen that opens after it.
 */
internal class CountryPickerEmitterRelayFactory : RefCountedCache<CountryPickerEmitterRelayFactory.Relay>() {

    class Relay : StateActionSender, CountryPickerObserver {
        private val actions = MutableSharedFlow<StateAction>(replay = 1)

        override suspend fun send(action: StateAction) = actions.emit(action)

        override fun observe(): Flow<StateAction> = actions
    }

    override fun create(key: String): Relay = Relay()

    fun get(key: String): Relay = acquire(key)

    fun clear(key: String) = release(key)
}
