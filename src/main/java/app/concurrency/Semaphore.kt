package app.concurrency

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * Lets one bet slip request run at a time: a request acquires the permit, the others wait until
 * it is released. Its state tells whether a request is running (BUSY) or not (READY).
 */
class Semaphore : kotlinx.coroutines.sync.Semaphore {

    enum class State {
        READY,
        BUSY,
    }

    private val mutex = Mutex()
    private val state = MutableStateFlow(State.READY)

    override val availablePermits: Int
        get() = if (mutex.isLocked) 0 else 1

    override suspend fun acquire() {
        mutex.lock()
        state.value = State.BUSY
    }

    override fun tryAcquire(): Boolean = mutex.tryLock().also { if (it) state.value = State.BUSY }

    override fun release() {
        state.value = State.READY
        mutex.unlock()
    }

    fun isReady(): Boolean = state.value == State.READY

    fun observeState(): Flow<State> = state.asStateFlow()
}
