/*
 * Keeps a notifications count current for a header counter and caches the last loaded value for
 * the whole process. The factory-built feature's bootstrapper fires one Unit action, which makes
 * the processor watch refresh events and auth status. Start and Stop intents then begin or cancel
 * a loop that polls the loader. Each loaded count passes through the reducer, which writes the
 * shared cache and yields the Loaded state, so a later Start can show the cached value before the
 * first new load returns. A refresh event clears the cache, resets state to Initial and restarts
 * polling, while signing out only clears the cache.
 */
package app.evvidex

import account.session.AuthSessionStore
import app.feature.state.Bootstrapper
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.notifications.NotificationsCountLoader
import app.refresh.RefreshFlowProvider
import notifications.NotificationsCounterFeature
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import pm.tech.network.MwResult
import ui.ActionBatch
import ui.CallbackExecutor

class EvviDexFeature @JvmOverloads constructor(
    private val featureFactory: FeatureFactory,
    private val notificationsCountLoader: NotificationsCountLoader,
    private val authManager: AuthSessionStore,
    private val refreshEventObserver: RefreshFlowProvider,
    updateIntervalMs: Long? = null,
) {

    /**
     * The interval the header's config asks for, else 30 seconds, between loads.
     */
    private val refreshIntervalMs = updateIntervalMs ?: 30_000L

    /**
     * Each call builds a new feature. The default context adds a new Job, so features made this
     * way have no common parent job and can be cancelled separately. keepAlive becomes the
     * factory's autoStart flag.
     */
    fun createFeature(
        keepAlive: Boolean = true,
        mainContext: CoroutineContext = Dispatchers.Main + Job()
    ): NotificationsCounterFeature {
        return EvviDexFacade(this, mainContext, keepAlive)
    }

    /** The counter, which shows the last loaded count at once when it starts again. */
    fun withCache(): NotificationsCounterFeature = createFeature()

    /**
     * Messages the processor sends to the reducer: either a successfully loaded count or a reset
     * to the initial state.
     */
    sealed class Message {
        class CountLoaded(val count: Int) : Message()
        data object ToInitialState : Message()
    }

    /**
     * Bootstrapper that hands a single Unit action to the executor, and that action triggers
     * onAction and its observers.
     */
    class EvviDexSignal : Bootstrapper<Unit> {
        private val signals = ActionBatch(Unit)
        override fun cancel() = signals.cancel()
        override fun invoke() = signals()
        override fun subscribe(callback: ((Unit) -> Unit)): Cancellable = signals.subscribe(callback)
    }

    inner class Reducer : app.feature.state.Reducer<EvviDexContract.State, Message> {
        /**
         * Besides returning the new state, a CountLoaded writes the shared cache. For example,
         * CountLoaded(7) sets cachedCount to 7 and yields Loaded(7). ToInitialState leaves the
         * cache untouched, so callers clear it themselves first.
         */
        override fun EvviDexContract.State.reduce(msg: Message): EvviDexContract.State {
            return when (msg) {
                is Message.CountLoaded -> {
                    cachedCount = msg.count
                    EvviDexContract.State.Loaded(msg.count)
                }
                is Message.ToInitialState -> {
                    EvviDexContract.State.Initial
                }
            }
        }
    }

    inner class EvviDexProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<EvviDexContract.Intent, Unit, EvviDexContract.State, Message, Nothing>(
        mainContext
    ) {

        /**
         * Handle to the current poll loop. Start, Stop and refresh events use it to cancel the old
         * loop before another starts, so each processor runs at most one loop.
         */
        private var refreshJob : Job? = null

        override fun onIntent(
            intent: EvviDexContract.Intent,
            getState: () -> EvviDexContract.State
        ) {
            when (intent) {
                is EvviDexContract.Intent.Start -> loadAndObserve()
                is EvviDexContract.Intent.Stop -> refreshJob?.cancel()
            }
        }

        /**
         * Replays the cached count first so the counter shows it at once, then restarts the loop.
         * A failed load sends nothing and keeps the previous state, and the loop still waits the
         * interval before trying again. With the 30 s default, one failure leaves the old count
         * showing for 30 s more.
         */
        private fun loadAndObserve() {
            val cached = cachedCount
            if (cached != null) {
                sendMessage(Message.CountLoaded(cached))
            }
            refreshJob?.cancel()
            // Polls the count until the job is cancelled
            refreshJob = scope.launch {
                while (true) {
                    val count = when (val r = notificationsCountLoader.load()) {
                        is MwResult.SuccessResult -> r.result
                        is MwResult.ErrorResult -> null
                    }
                    if (count != null) sendMessage(Message.CountLoaded(count))
                    delay(refreshIntervalMs)
                }
            }
        }


        /**
         * On each refresh event the old loop is cancelled and the cache cleared before the reset.
         * loadAndObserve then finds nothing to replay, so the state stays Initial until the next
         * load succeeds.
         */
        private fun observeClearing() {
            scope.launch {
                refreshEventObserver.refreshFlow.collect{
                    refreshJob?.cancel()
                    cachedCount = null
                    sendMessage(Message.ToInitialState)
                    loadAndObserve()
                }
            }
        }

        /**
         * Runs for each bootstrap action and starts the refresh and auth observers in the
         * processor's scope, where they keep running until that scope is cancelled.
         */
        override fun onAction(
            action: Unit,
            getState: () -> EvviDexContract.State
        ) {

            observeClearing()

            scope.launch {
                authManager.authStatus.collect {
                    // A false status clears only the cache, leaving the current state and the poll
                    // loop as they are.
                    if (!it) {
                        cachedCount = null
                    }
                }
            }

        }
    }

    /**
     * Wraps the factory-built feature and passes every call straight through to it.
     */
    class EvviDexFacade(
        owner: EvviDexFeature,
        context: CoroutineContext,
        useLifecycle: Boolean,
    ) : NotificationsCounterFeature {

        /**
         * useLifecycle becomes autoStart. The processor and reducer are inner instances of the
         * owner, so they use its loader, interval, observers and auth store.
         */
        private val feature = owner.featureFactory.create<
                EvviDexContract.Intent,
                Unit,
                Message,
                EvviDexContract.State, Nothing
                >(
            name = "BrandedHeaderFactoryFeatureV4",
            initialState = EvviDexContract.State.Initial,
            bootstrapper = EvviDexSignal(),
            executor = owner.EvviDexProcessor(context),
            reducer = owner.Reducer(),
            autoStart = useLifecycle,
        )

        override fun observe(consumer: Consumer<Nothing>): Cancellable {
            return feature.observe(consumer)
        }

        override fun subscribe(consumer: Consumer<EvviDexContract.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override val state: EvviDexContract.State
            get() = feature.state

        override fun accept(intent: EvviDexContract.Intent) {
            return feature.accept(intent)
        }

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }
    }

    companion object {
        // Last loaded count, shared by all instances
        var cachedCount : Int? = null
    }
}
