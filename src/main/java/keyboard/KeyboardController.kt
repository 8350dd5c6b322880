package keyboard

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Lets the presenters of one screen ask for the soft keyboard to be hidden; the presenter that
 * owns the input field collects [hideRequests] and hides it.
 */
interface KeyboardController {

    fun hideKeyboard()

    fun hideRequests(): Flow<Unit>
}

/** One controller per screen: a request made while nobody collects is kept until someone does. */
class KeyboardControllerImpl : KeyboardController {

    private val requests = Channel<Unit>(
        capacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    override fun hideKeyboard() {
        requests.trySend(Unit)
    }

    override fun hideRequests(): Flow<Unit> = requests.receiveAsFlow()
}
