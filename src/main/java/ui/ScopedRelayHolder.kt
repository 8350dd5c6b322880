package ui

import app.feature.state.Bootstrapper
import cancellation.CallbackRegistry
import cancellation.Cancellable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import state.EventStream

/**
 * Base for components that publish actions to subscribers through a relay
 * and own a coroutine scope built from the given context.
 */
abstract class ScopedRelayHolder<Action : Any>(
    mainContext: CoroutineContext,
    private val relay: CallbackRegistry<Action> = CallbackRegistry(),
) : EventStream<Action>, Bootstrapper<Action> {

    /**
     * Built once from the given context; after cancel() the scope stays cancelled, so later
     * launches in it never run.
     */
    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    override fun subscribe(callback: (Action) -> Unit): Cancellable =
        relay.addCallback(callback)

    /**
     * Fires to every current subscriber; nothing is buffered for later subscribers.
     */
    protected fun send(action: Action) {
        relay.fire(action)
    }

    /** The same as [send], under the name some bootstrappers use. */
    protected fun dispatch(action: Action) = send(action)

    /** The same as [send], under the name some bootstrappers use. */
    protected fun dispatchEffect(action: Action) = send(action)

    /** The same as [send], under the name some bootstrappers use. */
    protected fun sendAction(action: Action) = send(action)

    // Cancels the scope together with all coroutines launched in it.
    override fun cancel() {
        scope.cancel()
    }
}
