package liveupdate

import app.feature.state.Feature
import kotlin.coroutines.CoroutineContext

/**
 * Store whose Feature behaviour is delegated to the instance created through the factory's
 * featureFactory, starting in Idle with the given intervals.
 */
internal class LiveUpdateStoreImpl(
    factory: LiveUpdateStoreFactory,
    args: MarketsContract.Intervals,
    context: CoroutineContext,
) : MarketsContract,
    Feature<MarketsContract.MarketsEvent, MarketsContract.ViewState, Nothing> by factory.featureFactory.create(
        name = "LiveUpdateFeature",
        initialState = MarketsContract.ViewState.Idle(args = args),
        executor = liveupdate.LiveUpdateExecutor(context),
        reducer = liveupdate.LiveUpdateReducer()
    ) {

    /**
     * Public entry point; intents are handed straight to the feature's accept.
     */
    override fun accept(intent: MarketsContract.MarketsEvent) {
        accept(intent)
    }
}
