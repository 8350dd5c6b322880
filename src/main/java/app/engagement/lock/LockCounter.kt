package app.engagement.lock

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update

/**
 * Counts the locks taken on an engagement: it is locked while a lock has no matching unlock yet.
 * An unlock without a lock is ignored.
 */
class LockCounter {
    private val locks = MutableStateFlow(0)

    fun lock() {
        locks.update { it + 1 }
    }

    fun unlock() {
        locks.update { if (it > 0) it - 1 else 0 }
    }

    /** Whether the engagement is locked now, then at each change. */
    fun lockedState(): Flow<Boolean> = locks.map { it > 0 }.distinctUntilChanged()
}
