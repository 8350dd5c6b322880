package countdown

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * A countdown over [getState]: the milliseconds left, counted down each [tickMillis] while it
 * runs, 0 once it has run out. [isPositionReached] sets the length of a round; [start] runs a
 * round from the given position (the whole length when null); [play] and [pause] halt it where it
 * is; [reset] halts it and fills it again; [setMuted] with true keeps states from being sent.
 */
class CountdownTimer(
    private val tickMillis: Long = 100L,
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main),
) : PlaybackController {

    private val remaining = MutableStateFlow(-1L)
    private var length = 0L
    private var muted = false
    private var job: Job? = null

    override fun getState(): Flow<Long> = remaining

    override fun isPositionReached(positionMs: Long): Boolean {
        length = positionMs
        return remaining.value <= 0L
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    override fun start(positionMs: Long?) {
        halt()
        var left = positionMs ?: length
        job = scope.launch {
            while (left > 0L) {
                if (!muted) remaining.value = left
                delay(minOf(tickMillis, left))
                left -= tickMillis
            }
            if (!muted) remaining.value = 0L
            job = null
        }
    }

    override fun isPlaying(): Boolean = job?.isActive == true

    override fun play() = halt()

    override fun pause() = halt()

    override fun reset() {
        halt()
        remaining.value = length
    }

    override fun cancel() {
        halt()
        scope.cancel()
    }

    private fun halt() {
        job?.cancel()
        job = null
    }
}
