/*
 * A store that runs a feature. Intents go to the executor. Its messages are reduced into a new
 * state, which is pushed to state subscribers, and its news goes to effect observers. start
 * installs the executor callback and then runs the bootstrapper, whose actions are fed back into
 * the executor. cancel tears all of this down, and a cancelled store can't be restarted.
 */
package app.store2

import app.feature.state.Bootstrapper
import app.feature.state.Executor2
import app.feature.state.Feature
import app.feature.state.Reducer
import cancellation.CallbackRegistry
import cancellation.Cancellable
import cancellation.CancellableGroup
import cancellation.Consumer
import cancellation.ValueCallbackRegistry

internal class ReduxStore<I, T, A, M, N>(
    initialState: T,
    private val startup: Bootstrapper<A>?,
    private val executor: Executor2<I, A, T, M, N>,
    private val reducer: Reducer<T, M>,
    startImmediately: Boolean,
) : Feature<I, T, N> {
    /**
     * Set by cancel; it makes any later start a no-op.
     */
    private var cancelled = false

    private var started = false

    /**
     * Holds the current state and notifies the consumers added through subscribe.
     */
    private val stateHolder = ValueCallbackRegistry(initialState)

    private val effects = CallbackRegistry<N>()

    private val disposables = CancellableGroup()

    /**
     * This block follows the property initialisers, so start can already use stateHolder and
     * disposables.
     */
    init {
        if (startImmediately) start()
    }

    override fun accept(intent: I) {
        executor.dispatchIntent(intent)
    }

    override fun start() {
        // A second start would subscribe to the bootstrapper again and repeat its actions.
        if (started || cancelled) return
        started = true
        executor.setCallback(
            object : Executor2.Callback<T, M, N> {
                override fun onMessage(message: M) {
                    // Each message is reduced against the current state, and the result becomes
                    // the new state that is fired to subscribers.
                    stateHolder.fire(with(reducer) { state.reduce(message) })
                }

                override fun onNews(news: N) {
                    effects.fire(news)
                }

                override val state: T
                    get() = stateHolder.getValue()
            },
        )
        // The subscription comes before invoke, so actions emitted during invoke still reach the
        // executor.
        startup?.let { startup ->
            disposables.add(
                startup.subscribe { action ->
                    executor.dispatchAction(action)
                },
            )
            startup.invoke()
        }
    }

    override fun cancel() {
        // The bootstrapper subscription is released first, so no action can reach the executor
        // after it is cancelled.
        disposables.cancelAll()
        executor.cancel()
        startup?.cancel()
        cancelled = true
    }

    /**
     * The returned Cancellable removes only this consumer.
     */
    override fun subscribe(consumer: Consumer<T>): Cancellable {
        return stateHolder.addCallback(consumer::accept)
    }

    override fun observe(consumer: Consumer<N>): Cancellable {
        return effects.addCallback(consumer::accept)
    }

    override val state: T get() = stateHolder.getValue()
}
