package app.feature.state

import cancellation.Cancellable

/**
 * Handles intents and bootstrapper actions; it reports messages for the reducer and news through
 * the callback the feature sets before the first intent.
 */
interface Executor2<Intent, Action, State, Message, News> : Cancellable {

    fun setCallback(callback: Callback<State, Message, News>)

    fun dispatchIntent(intent: Intent)

    fun dispatchAction(action: Action)

    interface Callback<State, Message, News> {
        val state: State

        fun onMessage(message: Message)

        fun onNews(news: News)
    }
}
