package app.jalvedor

import kotlin.time.Duration
import kotlinx.coroutines.flow.Flow

interface JalvedorObserver {

    /**
     * Both polling intervals are passed together when observing starts.
     */
    data class ObservingConfig(
        val shortInterval: Duration,
        val longInterval: Duration
    ) {
        /** The polling period of an empty slip, in milliseconds. */
        val updates: Long get() = longInterval.inWholeMilliseconds

        /** The polling period of a slip with selections, in milliseconds. */
        val poll: Long get() = shortInterval.inWholeMilliseconds
    }

    fun startObserving(config: ObservingConfig)

    fun cancel()

    fun poll()

    val updates: Flow<PolledState>

    data class PolledState(val polled: Boolean)
}
