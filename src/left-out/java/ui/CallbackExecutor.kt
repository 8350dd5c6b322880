package ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.feature.state.Executor2

abstract class CallbackExecutor(mainContext: CoroutineContext) : Executor2 {

    private var callback: Executor2.Callback<Any?, Any?>? = null

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    /**
     * Unchecked cast: type arguments are erased, so mismatched state, news or message types fail
     * only where they are used.
     */
    final override fun setCallback(callback: Executor2.Callback<*, *>) {
        this.callback = callback as Executor2.Callback<Any?, Any?>
    }

    override fun cancel() {
        scope.cancel()
    }

    /**
     * Passes a getter rather than a value, so the handler reads the current state every time it
     * calls getState.
     */
    final override fun dispatchAction(action: Any) {
        onAction(action, ::state)
    }

    final override fun dispatchIntent(intent: Any) {
        onIntent(intent, ::state)
    }

    /**
     * Throws IllegalStateException before setCallback is called, and also when the callback's
     * state is null.
     */
    private fun state(): Any? = callback?.state
        ?: error("Coroutine executor callback is not initialized")

    protected open fun onIntent(
        intent: Any,
        getState: () -> Any?,
    ) = Unit

    protected open fun onAction(
        action: Any,
        getState: () -> Any?,
    ) = Unit

    fun active(): Boolean = !scope.isActive

    /**
     * Throws IllegalStateException if no callback has been set.
     */
    fun postNews(news: Any) : Unit =
        callback?.onNews(news)
            ?: error("Coroutine executor callback is not initialized")

    fun sendMessage(message: Any): Unit =
        callback?.onMessage(message)
            ?: error("Coroutine executor callback is not initialized")
}
