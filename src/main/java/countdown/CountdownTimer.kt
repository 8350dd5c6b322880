package countdown

import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import app.platform.Clock

/**
 * A [PlaybackController] that manages a countdown timer. It provides functionality for setting a duration,
 * starting, pausing, resuming and resetting the countdown.
 * @property coroutineDispatcher The dispatcher the timer runs on.
 * @property timeProvider The time provider to use for the timer.
 * @property strict Whether misuse of the timer throws an [IllegalStateException].
 */
class CountdownTimer(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val timeProvider: Clock,
    private val strict: Boolean
) : PlaybackController {
    /**
     * Constructs a [CountdownTimer] with [coroutineDispatcher] set to [Dispatchers.IO] and [strict] set to false.
     * @param timeProvider The time provider to use for the timer.
     */
    constructor(timeProvider: Clock) : this(Dispatchers.IO, timeProvider, false)

    /**
     * remaining is what the ticker counts down; duration is the value that reset() restores.
     */
    private val remaining = AtomicLong(0)
    private var duration = 0L

    private val started = AtomicBoolean(false)
    private val paused = AtomicBoolean(false)

    private val remainingData = MutableStateFlow(0L)
    override fun getState(): Flow<Long> = remainingData

    @Volatile private var tickJob: Job? = null
    @Volatile private var scope: CoroutineScope? = null
    private val created = AtomicBoolean(false)

    /**
     * Sets the countdown duration _before_ starting it.
     * @param position The new duration for the countdown in milliseconds.
     * @return `false` if [position] is negative, `true` otherwise.
     */
    override fun isPositionReached(position: Long): Boolean =
        if (position >= 0) {
            // This also applies to a running countdown, which then continues from the new value.
            duration = position
            remaining.set(duration)
            remainingData.value = duration
            true
        } else false

    private fun reportError(message: String) {
        // When not strict, the caller carries on as if the check had passed.
        if (strict) error(message)
    }

    /**
     * Creates a fresh scope for the countdown, cancelling any previous one.
     * @param muted `true` to start the countdown right away.
     */
    override fun setMuted(muted: Boolean) {
        // The previous ticker and scope are ended first, so an earlier scope's ticker does not
        // keep running.
        cancel()
        scope = CoroutineScope(coroutineDispatcher + SupervisorJob())
        created.set(true)
        if (muted) start(null)
    }

    /**
     * Launches the ticker: after waiting [delayMillis] if given, it takes one second off the remaining time
     * for each elapsed second, polling every 50 ms, until the time runs out or the scope ends.
     */
    private fun startTicker(delayMillis: Long? = null) {
        tickJob = scope?.launch {
            if (delayMillis != null) delay(delayMillis)
            // A fresh start time is taken here on every launch, so time spent paused is never
            // counted.
            var lastMillis = timeProvider.currentTimeMillis()
            while (isActive && remaining.get() > 0) {
                if (timeProvider.currentTimeMillis() - lastMillis >= 1000L) {
                    // Advancing by whole seconds rather than to the current time keeps polling lag
                    // from adding up. A tick still lands up to about 50 ms late.
                    lastMillis += 1000L
                    // The last step stops at 0, so a duration of 2500 emits 1500, 500, then 0.
                    remainingData.value = remaining.updateAndGet { (it - 1000L).coerceAtLeast(0L) }
                }
                delay(50L)
            }
            // When the time runs out, the value stays at 0 until start() or reset() puts duration
            // back, so a slow collector still sees it.
        }
    }

    /**
     * Pauses the countdown's timer.
     */
    override fun play() {
        // With strict off, a timer that was never started is still marked paused.
        if (!started.get()) reportError("Cannot pause a timer that hasn't been started.")
        if (!paused.get()) {
            paused.set(true)
            tickJob?.cancel()
        }
    }

    /**
     * Resumes the countdown's timer after it was paused.
     */
    override fun pause() {
        if (!started.get()) reportError("Cannot resume a timer that hasn't been started.")
        // Only a paused timer resumes. The remaining time carries on from where the pause left it.
        if (!paused.get()) return
        paused.set(false)
        startTicker()
    }

    /**
     * Cancels the countdown's timer and discards its scope.
     */
    override fun cancel() {
        // reset() cancels the ticker and restores duration before the scope is discarded.
        reset()
        scope?.cancel()
        scope = null
        created.set(false)
    }

    /**
     * Starts the countdown timer. Requires [isPositionReached] to have been previously called, along with [setMuted].
     * @param delayMillis Optional delay in milliseconds before the countdown begins.
     */
    override fun start(delayMillis: Long?) {
        if (duration <= 0) reportError("Countdown time must be set before starting the timer.")
        if (!created.get()) reportError("Cannot start a timer that hasn't been created.")
        // Any running ticker is cancelled here, so a restart begins again from the full duration.
        reset()
        started.set(true)
        // Without a scope, started is still set but nothing runs, since scope?.launch launches
        // nothing.
        startTicker(delayMillis)
    }

    /**
     * @return Whether the countdown has been started.
     */
    override fun isPlaying(): Boolean = started.get()

    /**
     * Stops the ticker and returns the remaining time to the set duration.
     */
    override fun reset() {
        started.set(false)
        paused.set(false)

        tickJob?.cancel()
        remaining.set(duration)
        remainingData.value = duration
    }

    /**
     * A companion object for [CountdownTimer].
     */
    companion object
}
