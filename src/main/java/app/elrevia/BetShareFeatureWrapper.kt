/*
 * Builds one feature from the factory on ClipboardWriter, starting from an all-idle
 * RenroLio.State. The intent handler it wires in is bound to the given id and background context.
 * The back-state flag is passed through unchanged. Start, cancel, state, subscribe and observe all
 * forward straight to that feature.
 */
package app.elrevia

import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.Feature
import kotlin.coroutines.CoroutineContext

// Exposes the feature built by the factory as a RenroLio, delegating every call to it.
internal class BetShareFeatureWrapper(
    clipboardWriter: ClipboardWriter,
    id: String,
    background: CoroutineContext,
    useBackStateManager: Boolean,
) : RenroLio, Feature<RenroLio.Intent, RenroLio.State, RenroLio.Event> {

    /**
     * The factory receives a fixed feature name, the initial state, then middleware, intent
     * handler and reducer built from clipboardWriter.
     */
    private val feature: Feature<RenroLio.Intent, RenroLio.State, RenroLio.Event> = clipboardWriter.featureFactory.create(
        "BetShareFeature",
        RenroLio.State(),
        ClipboardWriter.BetShareMiddleware(),
        clipboardWriter.BetShareIntentHandler(id, background),
        clipboardWriter.BetShareReducer(),
        useBackStateManager,
    )

    fun dispatch(intent: RenroLio.Intent) {
        feature.accept(intent)
    }

    override val state: RenroLio.State
        get() = feature.state as RenroLio.State

    override fun start() = feature.start()

    /**
     * Accept goes through dispatch, so both entry points reach the same feature.accept call.
     */
    override fun accept(event: RenroLio.Intent) {
        dispatch(event)
    }

    override fun cancel() = feature.cancel()

    override fun subscribe(consumer: Consumer<RenroLio.State>): Cancellable = feature.subscribe(consumer)

    override fun observe(consumer: Consumer<RenroLio.Event>): Cancellable = feature.observe(consumer)
}
