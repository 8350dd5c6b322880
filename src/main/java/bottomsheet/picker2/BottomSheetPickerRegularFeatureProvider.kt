/*
 * Supplies the parts of the picker feature and runs its data flow. ShowPickerV2 requests from the
 * observer become an items-ready action, then a message that the reducer turns into a loaded
 * state. Item-selection intents become messages that update the selected id. An apply intent reads
 * the current state and emits the chosen id together with its request id through the emitter.
 */
package bottomsheet.picker2

import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.picker.events.FlowEmitter
import app.picker.events.OnItemSelectedV2
import app.picker.events.ShowPickerV2
import app.picker.events.StateFlowProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class BottomSheetPickerRegularFeatureProvider(
    internal val featureFactory: FeatureFactory,
    private val showBottomSheetPickerRegularObserver: StateFlowProvider,
    private val bottomSheetPickerItemSelectedEmitter: FlowEmitter,
) {
    /**
     * Each call that uses the default builds a new SupervisorJob, so every feature gets its own
     * job on the main dispatcher.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()
    ): BottomSheetPickerRegularFeature {
        return BottomSheetPickerRegularFeatureImpl(provider = this, context = mainContext)
    }

    // Forwards every picker request from the observer into the feature.
    inner class ItemsLoader(mainContext: CoroutineContext) : ScopedRelayHolder<ProviderAction>(mainContext) {
        override fun invoke() {
            scope.launch {
                // Values on the flow that are not ShowPickerV2 are skipped, and each request is
                // sent as its own action.
                showBottomSheetPickerRegularObserver.stateFlow.filterIsInstance<ShowPickerV2>().collect {
                    send(ProviderAction.ItemsReadyAction(it.items, it.selectedId, it.requestId))
                }
            }
        }
    }

    inner class ActionHandler(mainContext: CoroutineContext) :
        CallbackExecutor<BottomSheetPickerRegularFeature.Intent2, ProviderAction, BottomSheetPickerRegularFeature.State, ProviderMessage, Nothing>(mainContext) {
        override fun onAction(
            action: ProviderAction,
            getState: () -> BottomSheetPickerRegularFeature.State
        ) {
            // Items-ready is the only action type, and it is passed on as a message carrying the
            // same three fields.
            when (action) {
                is ProviderAction.ItemsReadyAction -> sendMessage(
                    ProviderMessage.ItemsReadyMessage(
                        action.items,
                        action.selectedId,
                        action.requestId
                    )
                )
            }
        }

        override fun onIntent(
            intent: BottomSheetPickerRegularFeature.Intent2,
            getState: () -> BottomSheetPickerRegularFeature.State
        ) {
            when (intent) {
                is BottomSheetPickerRegularFeature.Intent2.ItemSelectedIntent -> {
                    // Selecting only updates state; nothing is emitted until apply.
                    sendMessage(ProviderMessage.ItemSelectedMessage(intent.id))
                }

                // The selection is only reported when a loaded state has a selected item.
                BottomSheetPickerRegularFeature.Intent2.ApplyClickedIntent -> getState().let { state ->
                    if (state is BottomSheetPickerRegularFeature.State.LoadedState && state.selectedId != null) {
                        // The launched coroutine uses the state captured at click time. For
                        // example, Loaded(requestId=r1, selectedId=b) emits OnItemSelectedV2(r1,
                        // b) even if the state changes before the emit runs.
                        scope.launch {
                            bottomSheetPickerItemSelectedEmitter.emitValue(
                                OnItemSelectedV2(
                                    state.requestId,
                                    state.selectedId,
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds each new state only from the current state and the message, reading nothing else.
     */
    inner class ProviderReducer : Reducer<BottomSheetPickerRegularFeature.State, ProviderMessage> {
        override fun BottomSheetPickerRegularFeature.State.reduce(
            msg: ProviderMessage
        ): BottomSheetPickerRegularFeature.State = when (msg) {
            is ProviderMessage.ItemSelectedMessage -> {
                // Selecting while idle leaves the state unchanged. For example, ItemSelected(b) on
                // Idle stays Idle, while on Loaded(selectedId=a) it becomes selectedId=b.
                when (this) {
                    is BottomSheetPickerRegularFeature.State.LoadedState -> copy(
                        selectedId = msg.id
                    )

                    else -> this
                }
            }

            is ProviderMessage.ItemsReadyMessage -> {
                // A new request replaces any current state, so the earlier request id, items and
                // selection are dropped.
                BottomSheetPickerRegularFeature.State.LoadedState(
                    requestId = msg.requestId,
                    selectedId = msg.selectedId,
                    items = msg.items,
                )
            }
        }
    }

    /**
     * Actions come from the loader and reach the handler's onAction.
     */
    sealed interface ProviderAction {
        data class ItemsReadyAction(
            val items: List<PickerData>,
            val selectedId: String?,
            val requestId: String,
        ) : ProviderAction {
            override fun toString(): String {
                return "ItemsReady(items=$items, selectedId=$selectedId, requestId=$requestId)"
            }
        }
    }

    /**
     * Messages are produced only by the handler and consumed by the reducer.
     */
    sealed class ProviderMessage {
        data class ItemsReadyMessage(
            val items: List<PickerData>,
            val selectedId: String?,
            val requestId: String,
        ) : ProviderMessage() {
            override fun toString(): String {
                return "ItemsReady(items=$items, selectedId=$selectedId, requestId=$requestId)"
            }
        }

        data class ItemSelectedMessage(
            val id: String,
        ) : ProviderMessage() {
            override fun toString(): String {
                return "ItemSelected(id=$id)"
            }
        }
    }
}
