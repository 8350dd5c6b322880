/*
 * Builds the freebet picker feature from the store's state stream and the user's intents. The
 * observer turns each store emission into an Action holding the chosen id and the raw freebets.
 * The actor keeps only MatchingRules freebets, maps them into state items, and passes them to the
 * reducer as messages. Picking an item only changes local state; ApplyFreeBet sends the selected
 * id back to the store. State starts with an empty id and no items until the store first emits.
 */
package pm.tech.block.jalvedor.freebet.picker

import jalvedor.BetType
import jalvedor.JalvedorStore
import jalvedor.FreeBet
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import java.util.Date
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

/**
 * Connects the freebet picker to the jalvedor store: store changes flow in as Actions, user intents
 * as FreebetPickerActions, and both reach state only through FreebetPickerMessages.
 */
class FreebetPickerFactory(
    private val featureFactory: FeatureFactory,
    private val reactiveJalvedorInputManager: JalvedorStore
) {

    /**
     * The default argument is evaluated on each call, so each feature gets its own SupervisorJob.
     * The observer and the actor receive the same context instance.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): FreebetPickerFeature {
        // The anonymous object gets all Feature behaviour by delegating to featureFactory.create.
        // Nothing as the last type argument means that slot can never carry a value.
        return object : FreebetPickerFeature,
            Feature<FreebetPickerFeature.FreebetPickerAction, FreebetPickerFeature.FreebetPickerState, Nothing> by featureFactory.create(
                "FreebetPickerFeature",
                FreebetPickerFeature.FreebetPickerState(
                    "",
                    emptyList()
                ),
                JalvedorObserver(mainContext),
                FreebetPickerActor(mainContext),
                FreebetPickerReducer()
            ) {}
    }

    /**
     * This is internal traffic from the observer to the actor, and it still carries the unfiltered
     * FreeBet list.
     */
    sealed interface Action {
        data class OnFreebetsChanged(
            val selectedId: String,
            val available: List<FreeBet>
        ) : Action
    }

    sealed interface FreebetPickerMessage {
        data class OnFreebetChanged(
            val selectedId: String,
            val available: List<FreebetPickerFeature.State.Item>
        ) : FreebetPickerMessage

        /**
         * The id is not checked against the available items.
         */
        data class SelectItem(val id: String) : FreebetPickerMessage
    }

    inner class JalvedorObserver(mainContext: CoroutineContext) :
        ScopedRelayHolder<Action>(mainContext) {

        /**
         * Every emission of the store state is forwarded, including one equal to the previous
         * emission. Collection lasts as long as the scope does.
         */
        override fun invoke() {
            scope.launch {
                reactiveJalvedorInputManager.state
                    .map { it.selectedFreebet to it.freeBets }
                    .collect { (selectedFreebet, freebets) ->
                        // Without an explicit selection the first available freebet is used
                        val selectedFreebetId = selectedFreebet?.id ?: freebets.firstOrNull()?.id ?: ""
                        // For example, with no selection and freebets with ids a and b, the sent
                        // id is a. With no freebets it falls back to an empty string.
                        send(
                            Action.OnFreebetsChanged(
                                selectedId = selectedFreebetId,
                                available = freebets
                            )
                        )
                    }
            }
        }
    }

    inner class FreebetPickerActor(mainContext: CoroutineContext) :
        CallbackExecutor<FreebetPickerFeature.FreebetPickerAction, Action, FreebetPickerFeature.FreebetPickerState, FreebetPickerMessage, Nothing>(
            mainContext
        ) {

        override fun onAction(
            action: Action,
            getState: () -> FreebetPickerFeature.FreebetPickerState
        ) {
            when (action) {
                is Action.OnFreebetsChanged -> {
                    // Only the list is filtered, not the selectedId. The id can therefore name a
                    // freebet that is missing from the items.
                    sendMessage(
                        FreebetPickerMessage.OnFreebetChanged(
                            selectedId = action.selectedId,
                            available = action.available
                                .filter { it.status == FreeBet.FreeBetStatus.MatchingRules }
                                .map { f ->
                                    FreebetPickerFeature.State.Item(
                                        f.id,
                                        f.amount,
                                        f.minBetOdd,
                                        f.maxBetOdd,
                                        f.expirationDate,
                                        f.supportedTypes
                                            .map { type ->
                                                when (type) {
                                                    // The when is used as a value, so it must cover
                                                    // every BetType. Adding a new type stops compilation
                                                    // here until it is mapped.
                                                    BetType.SingleBet -> FreebetPickerFeature.State.Item.SupportedType.SINGLE
                                                    BetType.MultipleBet -> FreebetPickerFeature.State.Item.SupportedType.MULTI
                                                }
                                            }
                                    )
                                }
                        )
                    )
                }
            }
        }

        override fun onIntent(
            intent: FreebetPickerFeature.FreebetPickerAction,
            getState: () -> FreebetPickerFeature.FreebetPickerState
        ) {
            when (intent) {
                is FreebetPickerFeature.FreebetPickerAction.SelectItem -> {
                    // This reaches the reducer directly; the store is untouched until
                    // ApplyFreeBet.
                    sendMessage(
                        FreebetPickerMessage.SelectItem(id = intent.id)
                    )
                }
                FreebetPickerFeature.FreebetPickerAction.ApplyFreeBet -> {
                    // The id is read from state at the moment the intent is handled, so it may
                    // still be the empty initial value.
                    val freebetId = getState().selectedId
                    // Launching with NonCancellable detaches the job from the scope's job, so
                    // cancelling the scope does not stop an applySelection call that has started.
                    scope.launch(NonCancellable) {
                        reactiveJalvedorInputManager.applySelection(
                            JalvedorStore.SelectionAction.SelectSpecific(freebetId)
                        )
                    }
                }
            }
        }
    }

    inner class FreebetPickerReducer :
        Reducer<FreebetPickerFeature.FreebetPickerState, FreebetPickerMessage> {

        override fun FreebetPickerFeature.FreebetPickerState.reduce(
            msg: FreebetPickerMessage
        ): FreebetPickerFeature.FreebetPickerState {
            return when (msg) {
                is FreebetPickerMessage.SelectItem -> {
                    copy(
                        selectedId = msg.id
                    )
                }
                is FreebetPickerMessage.OnFreebetChanged -> {
                    // The arguments are positional: the id first, then the items. Each store
                    // emission overwrites any local selection made through SelectItem that was not
                    // yet applied.
                    copy(
                        msg.selectedId,
                        msg.available
                    )
                }
            }
        }
    }
}
