package countdown

import countdown.AbstractProcessor.Controller
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * A [AbstractProcessor.Controller] that ticks whenever the countdown of a [PlaybackController] reaches zero.
 *
 * @param countdownManager The [PlaybackController] that controls the ticker.
 * @param context The [CoroutineContext] to use for the ticker.
 * @property countdownManager The [PlaybackController] that controls the ticker.
 * @property ticks The [MutableSharedFlow] that emits ticks.
 * @property count The number of acquisitions not yet released.
 * @property scope The [CoroutineScope] to use for the ticker.
 */
class CountdownTicker(
    val countdownManager: PlaybackController,
    context: CoroutineContext,
) : Controller {
    /**
     * Constructs a [CountdownTicker] that runs on [Dispatchers.Default].
     */
    constructor(countdownManager: PlaybackController) : this(countdownManager, Dispatchers.Default)

    override val ticks = MutableSharedFlow<Unit>()

    private val count = AtomicInteger(0)
    private val scope = CoroutineScope(context)

    /**
     * Each acquire stops the countdown and holds it at the full duration until every acquire is
     * released.
     */
    @Synchronized
    override fun acquire() {
        count.incrementAndGet()
        countdownManager.reset()
    }

    @Synchronized
    override fun release() {
        // decrementAndGet returns the count after the decrement, so the countdown restarts only
        // when this reaches 0.
        val old = count.decrementAndGet()
        if (old == 0) countdownManager.start(null)
    }

    fun dispose() {
        scope.cancel()
        countdownManager.cancel()
    }

    /**
     * This runs after the properties above, so ticks and scope already exist when collection
     * starts.
     */
    init {
        scope.launch {
            countdownManager.state.collect {
                // ticks has no buffer or replay, so emit waits for every subscriber and the tick
                // is dropped when there are none.
                if (it == 0L) ticks.emit(Unit)
            }
        }
    }
}
