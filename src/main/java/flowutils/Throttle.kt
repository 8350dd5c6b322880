package flowutils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flow

/**
 * Passes on values of [source] at most once per [periodMillis]: the first at once, then the
 * latest one at the end of each period, so a burst of values gives only its last one.
 */
fun <T> throttle(source: Flow<T>, periodMillis: Long): Flow<T> = flow {
    source.conflate().collect { value ->
        emit(value)
        delay(periodMillis)
    }
}
