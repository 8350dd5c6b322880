/*
 * Creates features as ReduxStore instances. Each argument is passed straight through, and the name
 * is ignored.
 */
package app.store2

import app.feature.state.Bootstrapper
import app.feature.state.Executor2
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer

class StoreFactory : FeatureFactory {

    /**
     * The type arguments map to ReduxStore in the order Intent, State, Action, Message, Effect,
     * and autoStart decides whether start runs at construction.
     */
    override fun <Intent, Action, Message, State, Effect> create(
        name: String?,
        initialState: State,
        bootstrapper: Bootstrapper<Action>?,
        executor: Executor2<Intent, Action, State, Message, Effect>,
        reducer: Reducer<State, Message>,
        autoStart: Boolean,
    ): Feature<Intent, State, Effect> = ReduxStore(
        initialState = initialState,
        startup = bootstrapper,
        executor = executor,
        reducer = reducer,
        startImmediately = autoStart,
    )
}
