package feature

import app.feature.state.Feature
import cancellation.Cancellable
import cancellation.Consumer

/**
 * A feature that hands out its states and news under the names subscribeToState and
 * subscribeToEvents; subscribe and observe go to them.
 */
interface Store<in Intent, out State, out News> : Feature<Intent, State, News> {

    override fun subscribeToState(consumer: Consumer<@UnsafeVariance State>): Cancellable

    override fun subscribeToEvents(consumer: Consumer<@UnsafeVariance News>): Cancellable

    override fun subscribe(consumer: Consumer<@UnsafeVariance State>): Cancellable = subscribeToState(consumer)

    override fun observe(consumer: Consumer<@UnsafeVariance News>): Cancellable = subscribeToEvents(consumer)
}
