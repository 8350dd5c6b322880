package ui

import app.feature.state.Bootstrapper
import cancellation.CallbackRegistry
import cancellation.Cancellable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

/**
 * A bootstrapper that runs coroutines in its own scope and sends their actions to the feature;
 * cancelling it cancels the scope.
 */
abstract class CoroutineBootstrapper<Action>(mainContext: CoroutineContext) : Bootstrapper<Action> {

    private val relay = CallbackRegistry<Action>()

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    override fun subscribe(callback: (Action) -> Unit): Cancellable = relay.addCallback(callback)

    protected fun dispatch(action: Action) = relay.fire(action)

    override fun cancel() {
        scope.cancel()
    }
}
