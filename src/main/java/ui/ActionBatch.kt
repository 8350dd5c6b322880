package ui

import app.feature.state.Bootstrapper
import cancellation.CallbackRegistry
import cancellation.Cancellable
import state.EventStream

/**
 * Publishes a fixed set of actions to its subscribers when invoked.
 */
class ActionBatch<out Action : Any?>(
    private vararg val actions: Action,
    private val relay: CallbackRegistry<Action> = CallbackRegistry(),
) : EventStream<Action>,
    Bootstrapper<Action> {

    override fun subscribe(callback: (Action) -> Unit): Cancellable =
        relay.addCallback(callback)

    override fun cancel() {
        // no-op for this bootstrapper
    }

    /**
     * Fires in array order, to current subscribers only; an empty array fires nothing, and every
     * invoke fires the whole set again.
     */
    override fun invoke() {
        actions.forEach { action ->
            relay.fire(action)
        }
    }
}
