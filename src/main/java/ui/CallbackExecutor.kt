package ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import app.feature.state.Executor2

abstract class CallbackExecutor<Intent, Action, State, Message, News>(mainContext: CoroutineContext) :
    Executor2<Intent, Action, State, Message, News> {

    private var callback: Executor2.Callback<State, Message, News>? = null

    protected val scope: CoroutineScope = CoroutineScope(mainContext)

    /**
     * Set by the feature when it starts, before the first intent or action reaches this executor.
     */
    final override fun setCallback(callback: Executor2.Callback<State, Message, News>) {
        this.callback = callback
    }

    override fun cancel() {
        scope.cancel()
    }

    /**
     * Passes a getter rather than a value, so the handler reads the current state every time it
     * calls getState.
     */
    final override fun dispatchAction(action: Action) {
        onAction(action, ::state)
    }

    final override fun dispatchIntent(intent: Intent) {
        onIntent(intent, ::state)
    }

    /**
     * Throws IllegalStateException before setCallback is called, and also when the callback's
     * state is null.
     */
    private fun state(): State = callback?.state
        ?: error("Coroutine executor callback is not initialized")

    protected open fun onIntent(
        intent: Intent,
        getState: () -> State,
    ) = Unit

    protected open fun onAction(
        action: Action,
        getState: () -> State,
    ) = Unit

    fun active(): Boolean = scope.isActive

    /**
     * Throws IllegalStateException if no callback has been set.
     */
    fun postNews(news: News) : Unit =
        callback?.onNews(news)
            ?: error("Coroutine executor callback is not initialized")

    fun sendMessage(message: Message): Unit =
        callback?.onMessage(message)
            ?: error("Coroutine executor callback is not initialized")

    /** The same as [sendMessage], under the name some executors use. */
    fun dispatch(message: Message): Unit = sendMessage(message)

    /** The same as [sendMessage], under the name some executors use. */
    fun postMsg(message: Message): Unit = sendMessage(message)

    /** The same as [sendMessage], under the name some executors use. */
    @JvmName("dispatchMessage")
    fun dispatchIntent(message: Message): Unit = sendMessage(message)

    /** The same as [postNews], under the name some executors use. */
    fun dispatchEffect(news: News): Unit = postNews(news)

    /** Sends this message to the reducer, as [sendMessage] does. */
    fun Message.fire(): Unit = sendMessage(this)
}
