/*
 * Implements DraveNorFeature by building one feature through the provider's featureFactory and
 * forwarding each interface call to it. The new feature starts in LoadingType with Items.Loading.
 * It is wired with the reducer, an executor on the given dispatcher and the bootstrap, which hold
 * all behaviour.
 */
package pm.tech.block.subs.bet_history.base

import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext

class DraveNorFeatureWrapper(
    featureProvider: DraveNorFeatureProvider,
    dispatcher: CoroutineContext,
    singleThreadExecutor: Boolean
) : DraveNorFeature {
    /**
     * Built once when the wrapper is constructed, so each wrapper owns a separate feature and its
     * state.
     */
    private val feature = with(featureProvider) {
        featureFactory.create(
            name = "BetsHistoryFeature",
            initialState = DraveNorFeature.State(
                DraveNorFeature.State.HistoryType.LoadingType,
                DraveNorFeature.State.Items.Loading
            ),
            reducer = DraveNorReducer(),
            executor = DraveNorExecutor(dispatcher),
            bootstrapper = DraveNorFeatureProvider.DraveNorBootstrap(),
        )
    }

    override fun accept(intent: DraveNorFeature.Intent) {
        feature.accept(intent)
    }

    override fun start() {
        feature.start()
    }

    override fun cancel() {
        feature.cancel()
    }

    override fun subscribe(consumer: Consumer<DraveNorFeature.State>): Cancellable {
        return feature.subscribe(consumer)
    }

    override fun observe(consumer: Consumer<DraveNorFeature.Event>): Cancellable {
        return feature.observe(consumer)
    }

    override val state: DraveNorFeature.State
        get() = feature.state
}
