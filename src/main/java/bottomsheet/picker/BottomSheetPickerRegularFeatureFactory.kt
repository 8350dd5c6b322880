/*
 * Builds the picker feature as a small state machine that starts in Idle. A bootstrapper collects
 * models from the show observer and turns each one into an ItemsReady action. The executor turns
 * actions and selection events into messages, and the reducer folds these messages into Loaded
 * state. An apply click emits the current Loaded state's selected id through the emitter. The
 * bootstrapper and executor share the coroutine context passed to createFeature.
 */
package bottomsheet.picker

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import localization.ItemSelectedEmitter
import localization.PickerItem
import localization.SelectedItem
import localization.ShowObserver
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class BottomSheetPickerRegularFeatureFactory(
    private val featureFactory: FeatureFactory,
    private val showBottomSheetPickerRegularObserver: ShowObserver,
    private val bottomSheetPickerItemSelectedEmitter: ItemSelectedEmitter
) {

    /**
     * The default is evaluated on each call, so every feature gets its own SupervisorJob on the
     * main dispatcher unless the caller supplies a context.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): PickerContract = BottomSheetPickerRegularFeatureImpl(mainContext)

    /**
     * All Feature behaviour is delegated to the instance featureFactory.create returns, which is
     * built once for each feature object.
     */
    inner class BottomSheetPickerRegularFeatureImpl(

        context: CoroutineContext
    ) : PickerContract, Feature<PickerContract.Event, PickerContract.State, PickerContract.Effect> by featureFactory.create(
        name = "BottomSheetPickerRegularFeature",
        initialState = PickerContract.State.Idle,
        bootstrapper = ObserveItemsAction(context),
        executor = ActionProcessor(context),
        reducer = StateReducer()
    )

    inner class ObserveItemsAction(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<Action>(mainContext) {
        override fun invoke() {
            scope.launch {
                // Every emitted model becomes an action, including one equal to the last.
                // Collection lasts as long as the flow emits and the scope stays active.
                showBottomSheetPickerRegularObserver.observe().collect { model ->
                    dispatchAction(
                        Action.ItemsReady(
                            items = model.items,
                            selectedId = model.selectedId
                        )
                    )
                }
            }
        }

        fun dispatchAction(action: Action) = send(action)
    }

    inner class ActionProcessor(
        mainContext: CoroutineContext
    ) : CallbackExecutor<PickerContract.Event, Action, PickerContract.State, Message, Nothing>(mainContext) {

        override fun onAction(action: Action, getState: () -> PickerContract.State) = handleAction(
            action = action,
            getState = getState
        )

        override fun onIntent(intent: PickerContract.Event, getState: () -> PickerContract.State) = handleIntent(
            intent = intent,
            getState = getState
        )

        /**
         * Action has only ItemsReady, so each action passes through unchanged as a message, and
         * getState is never read.
         */
        private fun handleAction(action: Action, getState: () -> Any?) {
            when (action) {
                is Action.ItemsReady -> sendMessage(
                    Message.ItemsReady(
                        items = action.items,
                        selectedId = action.selectedId
                    )
                )
            }

        }

        private fun handleIntent(intent: PickerContract.Event, getState: () -> Any?) {
            // ItemSelected only records the choice; nothing leaves the feature until ApplyClicked.
            when (intent) {
                PickerContract.Event.ApplyClicked -> {
                    // Before the first model arrives the state is Idle, so an apply click then is
                    // silently dropped.
                    val state = getState() as? PickerContract.State.Loaded

                    if (state != null) {
                        scope.launch {
                            bottomSheetPickerItemSelectedEmitter.emit(
                                SelectedItem(id = state.selectedId)
                            )
                        }
                    }
                }

                is PickerContract.Event.ItemSelected -> sendMessage(
                    Message.ItemSelected(id = intent.id)
                )
            }
        }
    }

    inner class StateReducer : Reducer<PickerContract.State, Message> {
        /**
         * ItemsReady replaces any state, so an earlier pick gives way to the model's selectedId.
         * ItemSelected is ignored outside Loaded, and its id is not checked against items.
         * Example: Loaded with selectedId "a" plus ItemSelected("b") gives the same items with
         * selectedId "b".
         */
        override fun PickerContract.State.reduce(msg: Message): PickerContract.State =
            when (msg) {
                is Message.ItemsReady -> PickerContract.State.Loaded(
                    items = msg.items,
                    selectedId = msg.selectedId
                )

                is Message.ItemSelected -> when (this) {
                    is PickerContract.State.Loaded -> copy(
                        selectedId = msg.id
                    )
                    else -> this
                }
            }
    }

    /**
     * Actions carry data from the bootstrapper to the executor, and messages carry it from the
     * executor to the reducer.
     */
    sealed interface Action {
        data class ItemsReady(
            val items: List<PickerItem>,
            val selectedId: String
        ) : Action
    }

    sealed class Message {
        data class ItemsReady(
            val items: List<PickerItem>,
            val selectedId: String
        ) : Message()

        data class ItemSelected(val id: String) : Message()
    }
}
