/*
 * Wraps a generic feature built by the provider's feature factory and forwards every Feature call
 * to it unchanged. The inner feature starts idle and takes its items from the provider's loader.
 * Intents and actions go to the provider's handler, and the provider's reducer computes each new
 * state.
 */
package bottomsheet.picker2

import app.feature.state.Feature
import bottomsheet.picker2.BottomSheetPickerRegularFeature.Effect
import bottomsheet.picker2.BottomSheetPickerRegularFeature.Intent2
import bottomsheet.picker2.BottomSheetPickerRegularFeature.State
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext

internal class BottomSheetPickerRegularFeatureImpl(
    provider: BottomSheetPickerRegularFeatureProvider,
    context: CoroutineContext,
) : BottomSheetPickerRegularFeature {

    /**
     * The loader and the handler get the same coroutine context passed in here, so both run under
     * the same job.
     */
    private val feature: Feature<Intent2, State, Effect> = provider.featureFactory.create(
        name = "BottomSheetPickerRegularFeature",
        initialState = State.IdleState,
        bootstrapper = provider.ItemsLoader(context),
        executor = provider.ActionHandler(context),
        reducer = provider.ProviderReducer(),
    )

    override fun accept(intent: Intent2) {
        feature.accept(intent)
    }

    override fun start() {
        feature.start()
    }

    override fun cancel() {
        feature.cancel()
    }

    override fun subscribe(consumer: Consumer<State>): Cancellable {
        return feature.subscribe(consumer)
    }

    override fun observe(consumer: Consumer<Effect>): Cancellable {
        return feature.observe(consumer)
    }

    override val state: State get() = feature.state
}
