/*
 * Builds countdown header features on top of a generic FeatureFactory. CountdownRunner acts as the
 * bootstrapper: it turns animation events from the relay into StartCountDownAction ticks.
 * CountdownActor maps each action to a message, and CountdownReducer folds messages into
 * CountdownState. The runner and the actor of one feature share the coroutine context passed to
 * createFeature.
 */
package countdown.header

import app.animation2.AnimationEvent
import app.animation2.RelayObserver
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

internal class CountdownHeaderFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val relayObserver: RelayObserver,
) {

    sealed class CountdownMessage {

        data class SetTitleMessage(
            val title: String
        ) : CountdownMessage() {
            override fun toString(): String {
                return "SetTitleMsg(title=$title)"
            }
        }

        /**
         * Carries the tick data unchanged from StartCountDownAction to the reducer.
         */
        data class StartCountDownMessage(
            val tickDuration: Duration,
            val maxTicksCount: Int,
            val tick: Int,
            val progress: Float,
        ) : CountdownMessage() {
            override fun toString(): String {
                return "StartCountDownMsg(" +
                        "tickDuration=$tickDuration, " +
                        "maxTicksCount=$maxTicksCount, " +
                        "tick=$tick, " +
                        "progress=$progress)"
            }
        }
    }

    inner class CountdownReducer : Reducer<CountdownHeaderFeature.CountdownState, CountdownMessage> {
        override fun CountdownHeaderFeature.CountdownState.reduce(
            msg: CountdownMessage
        ): CountdownHeaderFeature.CountdownState = when (msg) {
            is CountdownMessage.SetTitleMessage -> {
                copy(title = msg.title)
            }
            is CountdownMessage.StartCountDownMessage -> {
                // For example, with 5 ticks the label reads "5" at tick 0 and "1" at tick 4. Sends
                // with maxTicksCount 0 and tick 0 give 0, which yields an empty label.
                val timeLeft = msg.maxTicksCount - msg.tick
                copy(
                    countDownProgress = CountdownHeaderFeature.CountdownState.CountdownProgress(
                        updateIntervalMs = msg.tickDuration.inWholeMilliseconds.toInt(),
                        progress = msg.progress,
                        labelText = if (timeLeft == 0) "" else timeLeft.toString()
                    )
                )
            }
        }
    }

    sealed class CountdownAction {
        abstract class TitleAction : CountdownAction() {
            abstract val title: String
        }

        data class StartCountDownAction(
            val tickDuration: Duration,
            val maxTicksCount: Int,
            val tick: Int,
            val progress: Float,
        ) : CountdownAction() {
            override fun toString(): String {
                return "StartCountDownAction(" +
                        "tickDuration=$tickDuration, " +
                        "maxTicksCount=$maxTicksCount, " +
                        "tick=$tick, " +
                        "progress=$progress)"
            }
        }
    }

    inner class CountdownRunner(
        mainContext: CoroutineContext,
    ): ScopedRelayHolder<CountdownAction>(mainContext) {

        /**
         * collectLatest cancels a countdown still in progress when a new relay event arrives,
         * because delay is cancellable.
         */
        override fun invoke() {
            scope.launch {
                relayObserver.events().collectLatest { event ->
                    when (event) {
                        is AnimationEvent.OnProgress -> {
                            val tickDuration = event.tickValue.toDuration(event.tickUnit)
                            // This first tick shows a full bar with an empty label before any
                            // counting starts.
                            sendTick(tickDuration, 1f, 0, 0)
                            delay(tickDuration)
                            // Divides one Duration by the other and truncates the result. For
                            // example, 5 s / 1 s gives 5 ticks, and 2.5 s / 1 s gives 2. If
                            // maxProgress is shorter than one tick, the result is 0 and the loop
                            // is skipped.
                            val tickCount = (event.maxProgress / tickDuration).toInt()
                            repeat(tickCount) { i ->
                                sendTick(
                                    tickDuration = tickDuration,
                                    progress = 1f - ((i + 1).toFloat() / tickCount),
                                    maxTicksCount = tickCount,
                                    tick = i
                                )
                                delay(tickDuration)
                            }
                            // The zero interval and zero progress clear the bar, and the label
                            // becomes empty.
                            sendTick(0.seconds, 0f, 0, 0)
                        }
                        is AnimationEvent.OnFinish -> {
                            // On finish, progress jumps to 0 and the animation duration is used as
                            // the update interval.
                            sendTick(event.animationDuration, 0f, 0, 0)
                        }
                    }
                }
            }
        }

        private fun sendTick(
            tickDuration: Duration,
            progress: Float,
            maxTicksCount: Int,
            tick: Int,
        ) {
            send(CountdownAction.StartCountDownAction(tickDuration, maxTicksCount, tick, progress))
        }
    }

    inner class CountdownActor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<CountdownHeaderFeature.FeatureEvent, CountdownAction, CountdownHeaderFeature.CountdownState, CountdownMessage, CountdownHeaderFeature.FeatureEvent>(mainContext) {

        /**
         * The cast is redundant with the parameter type.
         */
        override fun onAction(action: CountdownAction, getState: () -> CountdownHeaderFeature.CountdownState) {
            handleAction(action as CountdownAction, getState)
        }

        override fun onIntent(intent: CountdownHeaderFeature.FeatureEvent, getState: () -> CountdownHeaderFeature.CountdownState) {
            handleIntent(intent as CountdownHeaderFeature.FeatureEvent, getState)
        }

        /**
         * Each action maps one-to-one to the message with the same fields, so the reducer receives
         * the tick data unchanged.
         */
        private fun handleAction(action: CountdownAction, getState: () -> Any?) = when (action) {
            is CountdownAction.TitleAction -> {
                sendMessage(CountdownMessage.SetTitleMessage(action.title))
            }
            is CountdownAction.StartCountDownAction -> {
                sendMessage(
                    CountdownMessage.StartCountDownMessage(
                        tickDuration = action.tickDuration,
                        maxTicksCount = action.maxTicksCount,
                        tick = action.tick,
                        progress = action.progress
                    )
                )
            }
        }

        // Intents need no handling in this feature.
        private fun handleIntent(intent: CountdownHeaderFeature.FeatureEvent, getState: () -> Any?) {
        }
    }

    /**
     * Wraps the generic feature that is built once per instance. The state starts with the given
     * title and no progress.
     */
    inner class CountdownHeaderFeatureImpl(
        title: String,
        mainContext: CoroutineContext,
    ): CountdownHeaderFeature {
        private val feature = featureFactory.create(
            name = FEATURE_TYPE,
            initialState = CountdownHeaderFeature.CountdownState(title, null),
            bootstrapper = CountdownRunner(mainContext),
            executor = CountdownActor(mainContext),
            reducer = CountdownReducer(),
        )

        /**
         * Does the same as cancel.
         */
        fun dispose() {
            feature.cancel()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun observe(consumer: Consumer<CountdownHeaderFeature.FeatureEvent>): Cancellable {
            return feature.observe(consumer)
        }

        override fun subscribe(consumer: Consumer<CountdownHeaderFeature.CountdownState>): Cancellable {
            return feature.subscribe(consumer)
        }

        /**
         * Every command passed in must also be a FeatureEvent, since the cast throws otherwise.
         */
        override fun accept(event: CountdownHeaderFeature.FeatureCommand) {
            sendIntent(event as CountdownHeaderFeature.FeatureEvent)
        }

        /**
         * Casts the generic feature's state back to CountdownState.
         */
        override val state: CountdownHeaderFeature.CountdownState
            get() = feature.state as CountdownHeaderFeature.CountdownState

        fun sendIntent(intent: CountdownHeaderFeature.FeatureEvent) {
            feature.accept(intent)
        }

        override fun start() {
            feature.start()
        }
    }

    /** The same as [createFeature], under the name the block factory builds it by. */
    fun create(title: String): CountdownHeaderFeature = createFeature(title)

    /**
     * The default context pairs the main dispatcher with a new Job on each call, so every feature
     * gets its own parent job.
     */
    fun createFeature(
        title: String = "",
        mainContext: CoroutineContext = Dispatchers.Main.immediate + Job()
    ): CountdownHeaderFeature {
        return CountdownHeaderFeatureImpl(title, mainContext)
    }

    companion object {
        /**
         * Passed as the name of each feature built by the generic factory.
         */
        const val FEATURE_TYPE = "CountdownHeaderFeature"
    }
}
