package app.platform

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive

/** Maps each value to a flow and emits from the latest one only, cancelling the previous one. */
fun <T, R> Flow<T>.flatMapLatestDropping(transform: suspend (T) -> Flow<R>): Flow<R> =
    this.transformLatest { emitAll(transform(it)) }.buffer(0, BufferOverflow.DROP_LATEST)

/**
 * Emit the first value of each [windowMillis] window, drop the rest.
 */
fun <T> Flow<T>.throttleFirst(windowMillis: Long): Flow<T> = flow {
    var lastEmit = 0L
    var inWindow = false
    this@throttleFirst.collect { v ->
        val now = System.currentTimeMillis()
        // Zero means nothing was emitted yet, so the first value always opens a window.
        if (lastEmit == 0L) lastEmit = now
        // Example: with a 500 ms window and an emit at 1000, a value at 1400 is dropped and one at
        // 1500 is emitted.
        if (now - lastEmit >= windowMillis) inWindow = false
        if (!inWindow) {
            emit(v)
            inWindow = true
            lastEmit = now
        }
    }
}

/**
 * Emit each value, then suspend [delayMillis]; values arriving meanwhile are conflated to the latest.
 */
fun <T> Flow<T>.emitThenDelay(delayMillis: Long): Flow<T> {
    // Conflating lets upstream keep producing during the delay, keeping only the newest pending
    // value.
    val space = conflate()
    return flow {
        space.collect {
            emit(it)
            delay(delayMillis)
        }
    }
}

/**
 * Emits [Unit] every [periodMillis] after [initialDelayMillis], while the collector is active.
 */
fun intervalTicks(periodMillis: Long, initialDelayMillis: Long = periodMillis): Flow<Unit> = flow {
    delay(initialDelayMillis)
    // The loop stops once the collector's coroutine is cancelled.
    while (coroutineContext.isActive) {
        emit(Unit)
        delay(periodMillis)
    }
}
