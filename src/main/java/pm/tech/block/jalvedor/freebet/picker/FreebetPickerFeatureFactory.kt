/*
 * Builds a freebet picker store by delegating to a generic feature factory and wiring three parts
 * into it: InitialStateEffect, ActionHandler and FreebetPickerReducer. Incoming data moves as
 * follows. The relay observer's flow yields SlipContract.SetInitialState. The effect maps it into
 * Action.SetInitialState. ActionHandler.onAction turns that into Message.SetInitialState, and the
 * reducer stores it. User input takes a separate path. SelectItem becomes a message that only
 * changes selectedId. ApplyFreeBet reads the current selectedId and pushes
 * EventRelayAction.SelectId through the emitter. The store starts from a state built with an empty
 * string and an empty list until the first initial-state event arrives.
 */
package pm.tech.block.jalvedor.freebet.picker

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import zenvaria.EventRelayAction
import zenvaria.EventRelayEmitter
import slip.EventRelayObserver
import app.slip.state.SlipContract
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature.FreebetPickerAction
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature.State as FreebetPickerState
import pm.tech.block.jalvedor.freebet.picker.FreebetPickerFeature.State.Item as FreebetPickerItem
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class FreebetPickerFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val eventRelayEmitter: EventRelayEmitter,
    private val eventRelayObserver: EventRelayObserver,
) {

    /**
     * The default context adds a new Job on each call, so every store created without an explicit
     * context gets its own job.
     */
    fun createStore(
        mainContext: CoroutineContext = Dispatchers.Main + Job()
    ): FreebetPickerFeature = FreebetPickerStoreImpl(this, mainContext)

    /**
     * Every Feature member is delegated to the object that featureFactory.create returns. The
     * effect and the handler are inner classes, so they are built from the factory instance and
     * both receive the same context.
     */
    class FreebetPickerStoreImpl(
        factory: FreebetPickerFeatureFactory,
        context: CoroutineContext,
    ) : FreebetPickerFeature, Feature<FreebetPickerFeature.FreebetPickerAction, FreebetPickerFeature.State, Nothing> by factory.featureFactory.create(
        "FreebetPickerFeature",
        FreebetPickerState("", listOf()),
        factory.InitialStateEffect(context),
        factory.ActionHandler(context),
        factory.FreebetPickerReducer()
    )

    sealed interface Message {
        data class SelectItem(val id: String) : Message

        data class SetInitialState(
            val selectedId: String,
            val available: List<FreebetPickerItem>
        ) : Message
    }

    inner class FreebetPickerReducer : Reducer<FreebetPickerState, Message> {

        /**
         * SelectItem changes only selectedId and keeps the list. For example, selectedId "a" with
         * SelectItem("b") becomes "b". SetInitialState replaces both selectedId and available,
         * discarding the previous list.
         */
        override fun FreebetPickerState.reduce(msg: Message): FreebetPickerState {
            return when (msg) {
                is Message.SelectItem -> copy(selectedId = msg.id)
                // set all
                is Message.SetInitialState -> copy(
                    selectedId = msg.selectedId,
                    available = msg.available,
                )
            }
        }
    }

    inner class InitialStateEffect(mainContext: CoroutineContext) :
        ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            // Collection runs for as long as the effect's scope lives. Only SetInitialState relay
            // actions are acted on, and any other action falls through the when without effect.
            scope.launch {
                eventRelayObserver.flow.collect { action ->
                    when (action) {
                        is SlipContract.SetInitialState ->
                            send(
                                Action.SetInitialState(
                                    selectedId = action.selectedId,
                                    available = action.available.map {
                                        // Each slip item is copied field by field into the
                                        // picker's own item type, so the picker state does not
                                        // hold SlipContract types.
                                        FreebetPickerItem(
                                            id = it.id,
                                            amount = it.amount,
                                            minBetOdd = it.minBetOdd,
                                            maxBetOdd = it.maxBetOdd,
                                            expirationDate = it.expirationDate,
                                            supportedTypes = it.supportedTypes.map { itemType ->
                                                when (itemType) {
                                                    // The mapping is the lambda's result expression, so
                                                    // the when must be exhaustive, and a new ItemType
                                                    // value would need a branch here.
                                                    SlipContract.SetInitialState.Item.ItemType.SINGLE -> FreebetPickerItem.SupportedType.SINGLE
                                                    SlipContract.SetInitialState.Item.ItemType.MULTI -> FreebetPickerItem.SupportedType.MULTI
                                                }
                                            }
                                        )
                                    }
                                )
                            )
                    }
                }
            }
        }
    }

    inner class ActionHandler(mainContext: CoroutineContext) :
        CallbackExecutor<FreebetPickerAction, Action, FreebetPickerState, Message, Nothing>(mainContext) {

        override fun onIntent(intent: FreebetPickerAction, getState: () -> FreebetPickerState) {
            when (intent) {
                FreebetPickerAction.ApplyFreeBet -> {
                    // The id is read when the intent is handled, before launching. The sent value
                    // is therefore the selection current at that moment, even if the selection
                    // changes before the coroutine runs.
                    val selectedId = getState().selectedId

                    scope.launch {
                        // The relay send runs in a coroutine in the handler's scope, not directly
                        // inside onIntent.
                        eventRelayEmitter.send(EventRelayAction.SelectId(selectedId))
                    }
                }

                is FreebetPickerAction.SelectItem -> sendMessage(
                    Message.SelectItem(intent.id)
                )
            }
        }

        /**
         * Actions coming from the effect are passed on to the reducer as messages with the same
         * fields.
         */
        override fun onAction(action: Action, getState: () -> FreebetPickerState) {
            when (action) {
                is Action.SetInitialState -> sendMessage(
                    Message.SetInitialState(
                        selectedId = action.selectedId,
                        available = action.available
                    )
                )
            }
        }
    }

    /**
     * Action carries data from InitialStateEffect to ActionHandler, while Message carries data
     * from ActionHandler to the reducer.
     */
    sealed interface Action {
        data class SetInitialState(
            val selectedId: String,
            val available: List<FreebetPickerItem>
        ) : Action
    }

}
