package ui

/** The coroutine executor of a feature, with its type parameters in the order some features give them. */
typealias ScopedCallbackExecutor<Action, State, Message, Intent, News> = CallbackExecutor<Intent, Action, State, Message, News>
