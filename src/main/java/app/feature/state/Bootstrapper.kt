package app.feature.state

import cancellation.Cancellable
import state.EventStream

/**
 * Sends the actions a feature starts with; the feature subscribes first, then invokes it.
 */
interface Bootstrapper<out Action> : EventStream<Action>, Cancellable {
    operator fun invoke()
}
