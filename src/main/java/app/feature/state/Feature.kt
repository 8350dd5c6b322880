package app.feature.state

import cancellation.Cancellable
import cancellation.Consumer

/**
 * A unit of state: it takes intents, holds the current state and sends out states and news.
 * Cancelling it stops its bootstrapper and executor; after that it takes no more intents.
 * A consumer of a wider state or news type may subscribe, hence the variance.
 */
interface Feature<in Intent, out State, out News> : Cancellable {

    val state: State

    fun accept(intent: Intent)

    /**
     * The consumer receives the current state at once, then every new state.
     */
    fun subscribe(consumer: Consumer<@UnsafeVariance State>): Cancellable

    /**
     * News are one-off events; only the consumers subscribed when one is sent receive it.
     */
    fun observe(consumer: Consumer<@UnsafeVariance News>): Cancellable

    /**
     * The same as [subscribe], under the name some features are used by.
     */
    fun subscribeToState(consumer: Consumer<@UnsafeVariance State>): Cancellable = subscribe(consumer)

    /**
     * The same as [observe], under the name some features are used by.
     */
    fun subscribeToEvents(consumer: Consumer<@UnsafeVariance News>): Cancellable = observe(consumer)

    /**
     * The same as [subscribe], under the name some features are used by.
     */
    fun subscribeLatest(consumer: Consumer<@UnsafeVariance State>): Cancellable = subscribe(consumer)

    /**
     * Runs the bootstrapper; a feature starts only once, later calls do nothing.
     */
    fun start()
}
