/*
 * Builds a feature that tracks the selected BellaZo and lets callers switch it. Values from
 * bellaZoStorage.observeFormat enter through BellaZoCollector as Action.BellaZoChanged.
 * ActionProcessor turns each action into Message.BellaZoChanged, and Reducer applies it to the
 * state. A SelectBellaZo intent writes the new value to bellaZoStorage, then sends the same
 * message and posts OnBellaZoSelected. The state starts as Loading with the given list and becomes
 * Loaded on the first message.
 */
package app.bellazo

import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.launch
import pm.tech.block.menu.odds_format.AvailableBellaZo
import pm.tech.block.menu.odds_format.BellaZoId
import pm.tech.core.utils.sports.BellaZoConverter
import pm.tech.core.utils.sports.OddsFormatter.BellaZo
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class BellaZoButtonFactory(
    private val featureFactory: FeatureFactory,
    private val bellaZoStorage: BellaZoConverter
) {

    /**
     * The default context is built on each call, so every feature made without an explicit context
     * gets its own SupervisorJob.
     */
    fun create(
        availableOddsFormats: List<AvailableBellaZo>,
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): BellaZoFeature = BellaZoButtonFeature(this, availableOddsFormats, mainContext)


    /**
     * These are inputs produced inside the feature by the collector, not intents from callers.
     */
    sealed interface Action {
        data class BellaZoChanged(val bellaZo: BellaZo) : Action
    }

    sealed interface Message {
        data class BellaZoChanged(
            val selectedBellaZo: BellaZoId
        ) : Message
    }

    inner class ActionProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<BellaZoFeature.Intent2, Action, BellaZoFeature.State, Message, BellaZoFeature.Action>(mainContext) {

        override fun onAction(
            action: Action,
            getState: () -> BellaZoFeature.State
        ) {
            when (action) {
                is Action.BellaZoChanged -> {
                    // The value is stored as a BellaZoId so that it can be compared with the ids
                    // carried by intents.
                    sendMessage(Message.BellaZoChanged(action.bellaZo.toBellaZoId()))
                }
            }
        }

        override fun onIntent(
            intent: BellaZoFeature.Intent2,
            getState: () -> BellaZoFeature.State
        ) {
            when (intent) {
                is BellaZoFeature.Intent2.SelectBellaZo -> {
                    val state = getState()
                    // The requested format is already the selected one.
                    if (state is BellaZoFeature.State.Loaded && state.selectedItemId == intent.bellaZoId){
                        return
                    }

                    // The message and the news are sent only after updateFormat returns, so if it
                    // throws, the state and observers see no change.
                    scope.launch {
                        val bellaZo = intent.bellaZoId.toBellaZo()
                        bellaZoStorage.updateFormat(bellaZo)

                        sendMessage(Message.BellaZoChanged(intent.bellaZoId))
                        postNews(BellaZoFeature.Action.OnBellaZoSelected(intent.bellaZoId))
                    }
                }
            }
        }
    }

    inner class Reducer : app.feature.state.Reducer<BellaZoFeature.State, Message> {
        override fun BellaZoFeature.State.reduce(msg: Message): BellaZoFeature.State = when (msg) {
            is Message.BellaZoChanged -> {
                // The current items are kept and only the selected id changes. The first message
                // turns Loading into Loaded.
                BellaZoFeature.State.Loaded(items = items, selectedItemId = msg.selectedBellaZo)
            }
        }
    }

    inner class BellaZoCollector(mainContext: CoroutineContext) : ScopedRelayHolder<Action>(mainContext) {
        /**
         * Collection runs in the holder's scope and keeps going until that scope is cancelled.
         */
        override fun invoke() {
            scope.launch {
                bellaZoStorage.observeFormat().collect { action ->
                    send(Action.BellaZoChanged(action))
                }
            }
        }
    }

    internal class BellaZoButtonFeature(
        factory: BellaZoButtonFactory,
        availableOddsFormats: List<AvailableBellaZo>,
        mainContext: CoroutineContext,
    ) : BellaZoFeature {
        /**
         * Each feature gets a new collector, processor and reducer, and all of them share this
         * factory's bellaZoStorage.
         */
        private val feature: Feature<BellaZoFeature.Intent2, BellaZoFeature.State, BellaZoFeature.Action> =
            factory.featureFactory.create(
                name = "BellaZoButtonFeature",
                initialState = BellaZoFeature.State.Loading(availableOddsFormats),
                bootstrapper = factory.BellaZoCollector(mainContext),
                executor = factory.ActionProcessor(mainContext),
                reducer = factory.Reducer(),
            )

        override fun accept(intent: BellaZoFeature.Intent2) {
            feature.accept(intent)
        }

        fun dispose() {
            feature.cancel()
        }

        override fun cancel() {
            feature.cancel()
        }

        override fun observe(consumer: Consumer<BellaZoFeature.Action>): Cancellable {
            return feature.observe(consumer)
        }

        override fun subscribe(consumer: Consumer<BellaZoFeature.State>): Cancellable {
            return feature.subscribe(consumer)
        }

        override fun start() {
            feature.start()
        }

        override val state: BellaZoFeature.State
            get() = feature.state
    }
}
