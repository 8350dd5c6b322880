package app.store2

import app.feature.state.Bootstrapper
import app.feature.state.Executor2
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer

class StoreFactory : FeatureFactory {

    /**
     * Builds a ReduxStore; with startImmediately set, the store starts during construction.
     */
    override fun <State : Any, Intent : Any, Message : Any, out Effect : Any> create(
        name: String,
        initialState: State,
        startup: Bootstrapper<Intent>?,
        executor: Executor2<State, Intent, Message, Effect>,
        reducer: Reducer<State, Message>,
        startImmediately: Boolean,
    ): Feature<State, Effect> = ReduxStore(
        initialState = initialState,
        startup = startup,
        executor = executor,
        reducer = reducer,
        startImmediately = startImmediately,
    )
}
