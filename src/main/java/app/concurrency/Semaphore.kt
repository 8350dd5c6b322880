package app.concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Lets one bet slip request run at a time: a request acquires the permit, the others wait until
 * it is released. Its state tells whether a request is running (BUSY) or not (READY).
 */
class Semaphore {

    enum class State {
        READY,
        BUSY,
    }

    private val mutex = Mutex()
    private val state = MutableStateFlow(State.READY)

    suspend fun acquire() {
        mutex.lock()
        state.value = State.BUSY
    }

    fun release() {
        state.value = State.READY
        mutex.unlock()
    }

    suspend fun <T> withPermit(action: suspend () -> T): T {
        acquire()
        try {
            return action()
        } finally {
            release()
        }
    }

    fun isReady(): Boolean = state.value == State.READY

    fun observeState(): Flow<State> = state.asStateFlow()
}
