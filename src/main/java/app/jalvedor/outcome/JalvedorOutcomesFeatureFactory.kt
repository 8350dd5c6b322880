/*
 * Builds the outcome-selection feature from three parts: a bootstrapper that turns each jalvedor
 * relay emission into an action, an executor that turns commands into menu API calls, and a
 * reducer that folds messages into State. The selection is only ever replaced from the relay.
 * Commands only mark old outcome ids as processing around each API call and post a failure when
 * the call returns an error result. createFeature wires these parts through the injected
 * FeatureFactory on one main context.
 */
package app.jalvedor.outcome

import app.jalvedor.outcome.OutcomeOperation.State
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class JalvedorOutcomesFeatureFactory(
    private val errorMapper: MenuFormatter,
    private val featureFactory: FeatureFactory,
    private val jalvedorRelay: JalvedorRelay,
    private val outcomeManager: MenuApi,
) {

    /**
     * By default the feature runs on the immediate main dispatcher with a fresh Job, so each
     * feature gets its own cancellable scope unless the caller passes a context.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + Job()
    ): OutcomeOperation = JalvedorOutcomesFeatureImpl(this, mainContext)

    sealed interface JalvedorMessage {
        // Marks a set of old outcome ids as in flight, or clears them; the reducer adds them to or
        // subtracts them from oldOutcomeIdsProcessing.
        data class ProcessingOutcomes(
            val ids: Set<String>,
            val processing: Boolean
        ) : JalvedorMessage {

            /**
             * Wraps a single id in a set, which is the form that add and remove use.
             */
            constructor(
                id: String,
                processing: Boolean
            ) : this(setOf(id), processing)
        }

        // Carries the full outcome list from one jalvedor emission, which replaces the selection
        // rather than merging into it.
        data class PopulateSelectedOutcomes(
            val selectedOutcomes: List<Jalvedor.Outcome>
        ) : JalvedorMessage
    }

    sealed interface JalvedorAction {
        data class JalvedorChanged(
            val jalvedor: Jalvedor
        ) : JalvedorAction
    }

    inner class JalvedorObserver(
        mainContext: CoroutineContext
    ) : ScopedRelayHolder<JalvedorAction>(mainContext) {

        override fun invoke() {
            // Runs for as long as the scope lives. Every jalvedor emission becomes an action, so
            // the selection follows the relay rather than the commands below.
            scope.launch {
                jalvedorRelay.jalvedorFlow().collect { jalvedor ->
                    dispatch(JalvedorAction.JalvedorChanged(jalvedor))
                }
            }
        }
    }

    inner class JalvedorActionHandler(
        mainContext: CoroutineContext
    ) : CallbackExecutor<OutcomeOperation.OutcomeCommand, JalvedorAction, State, JalvedorMessage, OutcomeOperation.OutcomeFailure>(mainContext = mainContext) {

        override fun onAction(
            action: JalvedorAction,
            getState: () -> State
        ) {
            when (action) {
                is JalvedorAction.JalvedorChanged -> {
                    // This is the only place the selection changes. Add and remove never edit
                    // selectedOutcomes and rely on the jalvedor stream to report the result.
                    dispatch(JalvedorMessage.PopulateSelectedOutcomes(action.jalvedor.outcomes))
                }
            }
        }

        override fun onIntent(
            intent: OutcomeOperation.OutcomeCommand,
            getState: () -> State
        ) {
            when (intent) {
                is OutcomeOperation.OutcomeCommand.SwitchOutcome -> {
                    // Works as a toggle: a selected id is removed and any other id is added. The
                    // selection only changes on a relay emission, so a second switch sent before
                    // that emission reads the same state and takes the same branch.
                    if (intent.outcomeInfo.oldId in getState().selectedOutcomeIds) {
                        removeOutcome(intent.outcomeInfo.oldId)
                    } else {
                        // isFirstOutcome only picks the error text, ADD_FIRST when nothing is
                        // selected yet and ADD otherwise. A null lineItemId is sent as an empty
                        // string.
                        addOutcome(
                            oldOutcomeId = intent.outcomeInfo.oldId,
                            lineItemId = intent.outcomeInfo.lineItemId.orEmpty(),
                            viewType = intent.outcomeInfo.outcomeSource,
                            isFirstOutcome = getState().selectedOutcomes.isEmpty(),
                        )
                    }
                }

                is OutcomeOperation.OutcomeCommand.DeleteOutcome -> {
                    removeOutcome(intent.oldId)
                }

                OutcomeOperation.OutcomeCommand.Idle -> {
                    // The fetch result is not read, and no message or news follows.
                    scope.launch {
                        outcomeManager.fetchMenuItems()
                    }
                }

                OutcomeOperation.OutcomeCommand.Pending -> {
                    scope.launch {
                        // Only suspended outcomes in the selection are marked, and the set is
                        // captured once so that the same ids are cleared afterwards. If none are
                        // suspended, both messages carry an empty set and leave the state
                        // unchanged.
                        val oldOutcomeIds = getState().selectedOutcomes
                            .filter { it.isSuspended }
                            .map { it.oldId }
                            .toSet()
                        dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeIds, true))
                        // The result is not inspected, so an error posts no failure, and the ids
                        // are cleared either way.
                        val result = outcomeManager.fetchMenuSections()
                        dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeIds, false))
                    }
                }
            }
        }

        private fun addOutcome(
            oldOutcomeId: String,
            lineItemId: String,
            viewType: ViewType,
            isFirstOutcome: Boolean
        ) {
            scope.launch {
                // The id stays in the processing set for the whole request, from before the call
                // until after any failure news.
                dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeId, true))
                val result = outcomeManager.fetchMenu(oldOutcomeId, lineItemId, viewType)
                // Only an ErrorResult posts news. On success the new selection arrives later
                // through the relay.
                if (result is MwResult.ErrorResult) {
                    val errorText = if (isFirstOutcome) {
                        errorMapper.format(MenuFormatter.Operation.ADD_FIRST)
                    } else {
                        errorMapper.format(MenuFormatter.Operation.ADD)
                    }
                    postNews(OutcomeOperation.OutcomeFailure.FailedToAddOutcome(errorText))
                }
                dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeId, false))
            }
        }

        private fun removeOutcome(oldOutcomeId: String) {
            scope.launch {
                dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeId, true))
                // Removal calls fetchMenuById with the old id, and any error result is reported
                // with the DELETE text.
                val result = outcomeManager.fetchMenuById(oldOutcomeId)
                if (result is MwResult.ErrorResult) {
                    postNews(
                        OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome(
                            message = errorMapper.format(MenuFormatter.Operation.DELETE)
                        )
                    )
                }
                dispatch(JalvedorMessage.ProcessingOutcomes(oldOutcomeId, false))
            }
        }
    }

    /**
     * Keeps processing ids in a set, so overlapping requests for one id share a single entry. For
     * example, two adds of "a" give {a}, and the first to finish clears it while the other is
     * still running.
     */
    class JalvedorOutcomesReducer : Reducer<State, JalvedorMessage> {

        override fun State.reduce(msg: JalvedorMessage): State {
            return when (msg) {
                is JalvedorMessage.PopulateSelectedOutcomes -> {
                    // Replaces the whole selection with the jalvedor's outcomes, and duplicates
                    // collapse into one.
                    copy(
                        selectedOutcomes = msg.selectedOutcomes.toSet()
                    )
                }

                is JalvedorMessage.ProcessingOutcomes -> {
                    copy(
                        oldOutcomeIdsProcessing = when (msg.processing) {
                            // For example, {a} plus {b, c} gives {a, b, c}. Subtracting {a} then
                            // gives {b, c}, and subtracting ids that are absent changes nothing.
                            true -> oldOutcomeIdsProcessing + msg.ids
                            false -> oldOutcomeIdsProcessing - msg.ids
                        }
                    )
                }
            }
        }
    }

    /**
     * Delegates every Feature member to the instance the factory creates and also implements
     * OutcomeOperation. It starts with an empty selection, and its bootstrapper and executor are
     * inner classes so they can reach the relay and the menu API.
     */
    private class JalvedorOutcomesFeatureImpl(
        factory: JalvedorOutcomesFeatureFactory,
        mainContext: CoroutineContext
    ) : Feature<OutcomeOperation.OutcomeCommand, State, OutcomeOperation.OutcomeFailure> by factory.featureFactory.create(
        name = "JalvedorOutcomesFeature",
        initialState = OutcomeOperation.State(selectedOutcomes = emptySet()),
        bootstrapper = factory.JalvedorObserver(mainContext),
        executor = factory.JalvedorActionHandler(mainContext),
        reducer = JalvedorOutcomesReducer(),
    ), OutcomeOperation
}
