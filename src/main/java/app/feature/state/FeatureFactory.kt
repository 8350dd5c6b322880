package app.feature.state

/**
 * Builds features; with autoStart the feature runs its bootstrapper at once.
 */
interface FeatureFactory {
    fun <Intent, Action, Message, State, News> create(
        name: String? = null,
        initialState: State,
        bootstrapper: Bootstrapper<Action>? = null,
        executor: Executor2<Intent, Action, State, Message, News>,
        reducer: Reducer<State, Message>,
        autoStart: Boolean = true,
    ): Feature<Intent, State, News>

    /** The same, under the parameter names some features are built with. */
    fun <Intent, Action, Message, State, News> create(
        name: String? = null,
        initialState: State,
        reducer: Reducer<State, Message>,
        actor: Executor2<Intent, Action, State, Message, News>,
        initializer: Bootstrapper<Action>? = null,
        startImmediately: Boolean = true,
    ): Feature<Intent, State, News> = create(name, initialState, initializer, actor, reducer, startImmediately)

    /** The same, under the names of the executors some features are built with. */
    fun <Intent, Action, Message, State, News> create(
        name: String? = null,
        initialState: State,
        intentExecutor: Executor2<Intent, Action, State, Message, News>,
        messageExecutor: Reducer<State, Message>,
    ): Feature<Intent, State, News> = create(name, initialState, null, intentExecutor, messageExecutor, true)

    /** The same, with the bootstrapper named as the relay collector some features start from. */
    fun <Intent, Action, Message, State, News> create(
        id: String?,
        initialState: State,
        relayCollector: Bootstrapper<Action>?,
        executor: Executor2<Intent, Action, State, Message, News>,
        reducer: Reducer<State, Message>,
    ): Feature<Intent, State, News> = create(id, initialState, relayCollector, executor, reducer, true)
}
