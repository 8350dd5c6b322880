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
    )

    fun startObserving(config: ObservingConfig)

    fun cancel()

    fun poll()

    val updates: Flow<PolledState>

    data class PolledState(val polled: Boolean)
}
