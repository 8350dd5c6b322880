package countdown

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch

/**
 * Abstract class for processing objects based on a [Controller].
 * On each of the [Controller]'s ticks, the value passed to [setResult] is handled and the outcome is emitted.
 * It manages the processing logic, error handling, and lifecycle including starting.
 *
 * @property controller The [Controller] that controls the processor.
 * @property job The [Job] that represents the processor's work.
 * @property scope The [CoroutineScope] to use for the processor.
 * @property store The [SharedFlow] that emits processed results.
 */
abstract class AbstractProcessor<Args, Result>(
    private val controller: Controller,
    context: CoroutineContext = Dispatchers.Default + SupervisorJob()
) : PlaybackHandle {
    private var job: Job? = null
    private val scope = CoroutineScope(context)

    private val store = MutableSharedFlow<Any>()

    public override val state get() = store

    /**
     * Cancels the current job and waits for it to complete.
     * @return Always [Unit].
     */
    public override suspend fun await(): Any? {
        // Waits until the collector has fully stopped.
        job?.cancelAndJoin()
        job = null
        return Unit
    }

    /**
     * Starts collecting the controller's ticks; on each tick [result] is handled in the background
     * and the outcome, if any, is emitted to [state].
     * @param result The new result to process.
     */
    public override fun setResult(result: Any?) {
        // result is captured once, so every tick handles the same value again.
        job?.cancel()
        job = scope.launch {
            controller.ticks.collect {
                try {
                    // acquire and release bracket handle. With CountdownTicker, this holds the
                    // countdown at its full duration while handling and restarts it afterwards.
                    controller.acquire()
                    // A null result still goes through acquire and release but emits nothing.
                    @Suppress("UNCHECKED_CAST") val old = try {
                        if (result != null) handle(result as Args) else null
                    } finally {
                        controller.release()
                    }

                    // The emit happens after release, so the controller runs again while emit
                    // waits for subscribers. store has no replay, so the outcome is dropped when
                    // there are none.
                    if (old != null) state.emit(old)
                } catch (e: Exception) {
                    // CancellationException is an Exception, so a cancellation during handle
                    // reaches onError too.
                    onError(e)
                }
            }
        }
    }

    /**
     * Cancels the current job.
     */
    public override fun cancel() {
        job?.cancel()
        job = null
    }

    /**
     * Handles an error that occurred during processing.
     * This method can be overridden by subclasses to provide custom error handling.
     *
     * @param e The error that occurred.
     */
    protected open fun onError(e: Exception) {}

    /**
     * Handles a change in the result of the processor.
     * This method should be implemented by subclasses to provide custom processing logic.
     *
     * @param result The new result to process.
     */
    protected abstract suspend fun handle(result: Args): Result

    /**
     * Interface for signalling when processing happens.
     */
    interface Controller {
        /**
         * A flow that emits whenever processing should take place.
         */
        val ticks: SharedFlow<Unit>

        /**
         * Called before processing begins.
         */
        fun acquire()

        /**
         * Called after processing has finished.
         */
        fun release()
    }
}
