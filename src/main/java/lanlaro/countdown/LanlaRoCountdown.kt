/*
 * Wraps a generic feature from featureFactory into a CountdownContract whose state never changes;
 * each intent instead becomes an animation event on countdownRelayEmitter. Control runs from
 * accept to dispatch, then to the inner feature, then to IntentHandler.onIntent, which launches a
 * coroutine in its scope to emit OnProgress or OnFinish. The wrapper only delegates start, cancel
 * and subscriptions to the inner feature.
 */
package lanlaro.countdown

import app.animation2.AnimationEvent
import animation.AnimationEventEmitter
import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ui.CallbackExecutor

class LanlaRoCountdown(
    private val featureFactory: FeatureFactory,
    private val countdownRelayEmitter: AnimationEventEmitter
) {

    abstract class Message

    /**
     * wrap uses createFeature's default context, so each call builds a new wrapper and inner
     * feature with its own job.
     */
    companion object {
        /** The header countdown feature of [countdown]. */
        fun wrap(countdown: LanlaRoCountdown): CountdownContract = countdown.createFeature()
    }

    @Suppress("unused")
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): CountdownContract = CountdownFeatureWrapper(mainContext)

    private inner class CountdownFeatureWrapper(
        context: CoroutineContext
    ) : CountdownContract {

        // Built once per wrapper; the reducer and handler are inner classes, so they reach this
        // LanlaRoCountdown's emitter.
        private val feature: Feature<CountdownContract.CountdownIntent, CountdownContract.CountdownState, Nothing> =
            featureFactory.create(
                initialState = CountdownContract.CountdownState,
                name = "BetHeaderCountdownFeatureV4",
                executor = IntentHandler(context),
                reducer = CountdownReducer()
            )

        fun dispatch(intent: CountdownContract.CountdownIntent) {
            feature.accept(intent)
        }

        override val state: CountdownContract.CountdownState
            get() = feature.state

        override fun start() {
            feature.start()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun subscribe(consumer: Consumer<CountdownContract.CountdownState>): Cancellable =
            feature.subscribe(consumer)

        override fun subscribeToState(consumer: Consumer<CountdownContract.CountdownState>): Cancellable =
            feature.subscribeToState(consumer)

        override fun accept(intent: CountdownContract.CountdownIntent) {
            dispatch(intent)
        }

        override fun observe(consumer: Consumer<Nothing>): Cancellable = feature.observe(consumer)
    }

    inner class CountdownReducer : Reducer<CountdownContract.CountdownState, Message> {
        /**
         * Returns the same singleton for any message, so subscribers see no state change from
         * intents.
         */
        override fun CountdownContract.CountdownState.reduce(msg: Message): CountdownContract.CountdownState = CountdownContract.CountdownState
    }

    inner class IntentHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<CountdownContract.CountdownIntent, Nothing, CountdownContract.CountdownState, Message, Nothing>(mainContext) {

        override fun onIntent(
            intent: CountdownContract.CountdownIntent,
            getState: () -> CountdownContract.CountdownState
        ) {
            // Exhaustive over the sealed intents; adding an intent subtype requires a branch here.
            when (intent) {
                is CountdownContract.CountdownIntent.ShowCountdown -> {
                    // Emits the duration with 1 and a seconds unit; the emit runs in the launched
                    // coroutine, not inside onIntent.
                    scope.launch { countdownRelayEmitter.emit(AnimationEvent.OnProgress(intent.duration, 1, DurationUnit.SECONDS)) }
                }
                CountdownContract.CountdownIntent.HideCountdown -> {
                    scope.launch { countdownRelayEmitter.emit(AnimationEvent.OnFinish()) }
                }
            }
        }
    }
}
