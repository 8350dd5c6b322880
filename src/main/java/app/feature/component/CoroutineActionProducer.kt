package app.feature.component

import kotlin.coroutines.CoroutineContext
import ui.ScopedRelayHolder

/**
 * A bootstrapper that produces its actions from coroutines in its own [scope], started by
 * [invoke]; [dispatchAction] hands one to the feature.
 */
abstract class CoroutineActionProducer<Action : Any>(mainContext: CoroutineContext) : ScopedRelayHolder<Action>(mainContext) {
    protected fun dispatchAction(action: Action) = send(action)
}
