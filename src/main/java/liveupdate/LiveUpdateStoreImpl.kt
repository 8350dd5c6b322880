/*
 * Creates a named feature from the factory's executor and reducer, starting Idle with the given
 * args. It exposes that feature as MarketsContract by delegation, and accept forwards each intent
 * to the same feature.
 */
package liveupdate

import app.feature.state.Feature
import kotlin.coroutines.CoroutineContext

internal class LiveUpdateStoreImpl(
    factory: LiveUpdateStoreFactory,
    args: MarketsContract.Args,
    context: CoroutineContext,
    private val feature: Feature<MarketsContract.MarketsEvent, MarketsContract.ViewState, Nothing> = factory.featureFactory.create(
        name = "LiveUpdateFeature",
        initialState = MarketsContract.ViewState.Idle(args = args),
        executor = factory.LiveUpdateExecutor(context),
        reducer = factory.LiveUpdateReducer()
    ),
) : MarketsContract,
    Feature<MarketsContract.MarketsEvent, MarketsContract.ViewState, Nothing> by feature {

    override fun accept(intent: MarketsContract.MarketsEvent) {
        feature.accept(intent)
    }
}
