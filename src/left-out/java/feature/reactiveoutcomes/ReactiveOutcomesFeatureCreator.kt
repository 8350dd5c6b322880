/*
 * Builds a state feature that mirrors an outcome store's selection and turns user commands into
 * store calls. OutcomesLoader relays the store's outcome and error flows as actions;
 * IntentProcessor turns commands into launched store calls, and actions into reducer messages or
 * news; Reducer maps store outcomes into state. State starts empty and changes only through
 * PopulateSelectedOutcomes, so a command's effect shows only after the store re-emits its
 * outcomes. The loader and processor run on the coroutine context given to createFeature.
 */
package feature.reactiveoutcomes

import app.jalvedor.outcome.MenuFormatter
import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.outcome.OutcomeOperation.OutcomeCommand
import app.jalvedor.outcome.OutcomeOperation.OutcomeCommand.DeleteOutcome
import app.jalvedor.outcome.OutcomeOperation.OutcomeCommand.Idle
import app.jalvedor.outcome.OutcomeOperation.OutcomeCommand.Pending
import app.jalvedor.outcome.OutcomeOperation.OutcomeCommand.SwitchOutcome
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import jalvedor.OutcomeStore
import jalvedor.OutcomeStore.AddOutcome
import jalvedor.OutcomeStore.OutcomeError.Status.FAILED_TO_ADD
import jalvedor.OutcomeStore.OutcomeError.Status.FAILED_TO_REMOVE
import jalvedor.model.JalvedorItem.Outcome
import cancellation.Cancellable
import cancellation.Consumer
import feature.reactiveoutcomes.ReactiveOutcomesFeatureCreator.Action.FailedOutcomes
import feature.reactiveoutcomes.ReactiveOutcomesFeatureCreator.Action.OutcomesChanged
import feature.reactiveoutcomes.ReactiveOutcomesFeatureCreator.Message.PopulateSelectedOutcomes
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class ReactiveOutcomesFeatureCreator(
	private val featureFactory: FeatureFactory,
	private val outcomesManager: OutcomeStore,
	private val errorMapper: MenuFormatter,
) {

	/**
	 * The default context runs on the main dispatcher without redispatch when already on it, and
	 * its SupervisorJob keeps one failed store call from cancelling the other coroutines. Each
	 * call builds a new, independent feature.
	 */
	fun createFeature(context: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()): OutcomeOperation =
		ReactiveOutcomesFeatureImpl(context)

	private inner class ReactiveOutcomesFeatureImpl(context: CoroutineContext) : OutcomeOperation,
		Feature<OutcomeOperation.OutcomeCommand, OutcomeOperation.State, OutcomeOperation.OutcomeFailure> {

		// The factory wires loader, processor and reducer together, and every public member below
		// forwards to it.
		private val feature = featureFactory.create(
			"ReactiveOutcomesFeature",
			OutcomeOperation.State(emptySet()),
			OutcomesLoader(context),
			IntentProcessor(context),
			Reducer(),
		)

		fun dispose() = feature.dispose()
		override fun cancel() = feature.cancel()
		override fun subscribe(consumer: Consumer<OutcomeOperation.State>): Cancellable =
			feature.subscribe(consumer)

		override fun observe(consumer: Consumer<OutcomeOperation.State>): Cancellable =
			feature.observe(consumer)

		override val state: OutcomeOperation.State
			get() = feature.state

		override fun accept(intent: OutcomeCommand) = feature.accept(intent)
	}

	inner class OutcomesLoader(mainContext: CoroutineContext) :
		ScopedRelayHolder<Action>(mainContext) {
		/**
		 * Collect suspends until its flow completes, so each flow gets its own coroutine; with one
		 * launch, errors would never be read while outcomes are still being collected.
		 */
		override operator fun invoke() {
			scope.launch {
				outcomesManager.outcomes.collect {
					send(OutcomesChanged(it))
				}
			}

			scope.launch {
				outcomesManager.errors.collect {
					send(FailedOutcomes(it))
				}
			}
		}
	}


	inner class IntentProcessor(mainContext: CoroutineContext) :
		CallbackExecutor<OutcomeCommand, Action, Message, OutcomeOperation.State, OutcomeOperation.News>(
			mainContext
		) {
		override fun onIntent(
			intent: OutcomeCommand,
			getState: () -> OutcomeOperation.State
		) {
			when (intent) {
				is SwitchOutcome -> {
					val outcomeInfo = intent.outcomeInfo
					// Acts as a toggle on oldId: with selectedOutcomeIds {"a"}, an oldId of "a"
					// deletes it while "b" adds a new outcome.
					if (getState().selectedOutcomeIds.contains(outcomeInfo.oldId))
						emitDeleteOutcome(outcomeInfo.oldId)
					else emitAddOutcome(intent)
				}

				is DeleteOutcome -> {
					// A null oldId throws IllegalStateException on the caller's thread, before any
					// store call is launched.
					val oldId = intent.oldId
						?: error("idV2 must not be null for DeleteOutcome intent for ReactiveOutcomesFeature")
					emitDeleteOutcome(oldId)
				}

				// Pending clears stored errors and Idle retries failed ones; both calls are
				// fire-and-forget.
				Pending -> scope.launch {
					outcomesManager.clearErrors()
				}
				Idle -> scope.launch {
					outcomesManager.retryFailed()
				}
			}
		}

		/**
		 * The result is not awaited; the state update arrives later through the store's outcomes
		 * flow.
		 */
		private fun emitDeleteOutcome(oldId: String?) {
			scope.launch {
				outcomesManager.deleteOutcome(oldId)
			}
		}

		private fun emitAddOutcome(intent: SwitchOutcome) {
			val outcomeInfo = intent.outcomeInfo
			scope.launch {
				// A null outcome name is sent as an empty string, and odds are converted to
				// BigDecimal before the store sees them.
				outcomesManager.addOutcome(
					AddOutcome(
						id = outcomeInfo.id,
						oldId = outcomeInfo.oldId,
						eventId = intent.eventId,
						sportId = intent.sportId,
						categoryId = intent.categoryId,
						marketType = outcomeInfo.marketType,
						marketValues = outcomeInfo.marketValues,
						period = outcomeInfo.period,
						subPeriod = outcomeInfo.subPeriod,
						tradingType = outcomeInfo.tradingType,
						outcomeType = outcomeInfo.outcomeType,
						outcomeValues = outcomeInfo.outcomeValues,
						competitorIds = intent.competitorsIds,
						competitorTranslation = intent.competitorsTranslation,
						marketName = outcomeInfo.marketName,
						outcomeName = outcomeInfo.outcomeName.orEmpty(),
						odds = outcomeInfo.odds.toBigDecimal(),
						status = outcomeInfo.status,
						stage = intent.stage,
						lineItemId = outcomeInfo.lineItemId,
						1,
					)
				)
			}
		}

		override fun onAction(action: Action, getState: () -> OutcomeOperation.State) {
			when (action) {
				is OutcomesChanged -> {
					val outcomes = action.outcomes
					// The two lists overlap: an outcome in ADDING is processing but not selected,
					// and one in NONE is selected but not processing.
					val processingOutcomes =
						outcomes.filter { it.processingState != OutcomeStore.Outcome.ProcessingState.NONE }
					val selectedOutcomes =
						outcomes.filter { it.processingState != OutcomeStore.Outcome.ProcessingState.ADDING }
					sendMessage(PopulateSelectedOutcomes(processingOutcomes, selectedOutcomes))
				}
				is FailedOutcomes -> {
					handleFailedOutcomes(action, getState)
				}
			}
		}

		private fun handleFailedOutcomes(
			action: FailedOutcomes,
			getState: () -> OutcomeOperation.State
		) {
			val outcomes = action.outcomes

			// Both flags are taken over the whole error batch, and the when below posts at most
			// one news item per batch.
			val hasFailedToAdd = outcomes.any { it.status == FAILED_TO_ADD }
			val hasFailedToRemove = outcomes.any { it.status == FAILED_TO_REMOVE }

			// A failed add with nothing selected yet gets its own message
			val failure = when {
				// Add failures take precedence over remove failures, and the message differs when
				// the current state has no selected outcome yet.
				hasFailedToAdd && getState().selectedOutcomes.isEmpty() -> OutcomeOperation.News.FailedToAddOutcome(
					errorMapper.format(MenuFormatter.Operation2.ADD_FIRST)
				)
				hasFailedToAdd -> OutcomeOperation.News.FailedToAddOutcome(
					errorMapper.format(MenuFormatter.Operation2.ADD)
				)
				hasFailedToRemove -> OutcomeOperation.News.FailedToDeleteOutcome(
					errorMapper.format(
						MenuFormatter.Operation2.DELETE
					)
				)
				else -> null
			}
			// Null when the batch holds neither add nor remove failures, and then nothing is
			// posted.
			failure?.let {
				postNews(failure)
			}
		}
	}

	/**
	 * Replaces both the selection and the processing ids wholesale on each message rather than
	 * merging them with the previous state.
	 */
	class Reducer : app.feature.state.Reducer<OutcomeOperation.State, Message> {
		override fun OutcomeOperation.State.reduce(message: Message): OutcomeOperation.State =
			when (message) {
				is PopulateSelectedOutcomes -> {
					val selectedOutcomes = message.selectedOutcomes
						.map {
							Outcome(
								id = it.id,
								oldId = it.oldId,
								isSuspended = it.isSuspended,
								isInCompatible = it.isInCompatible,
								market = it.market,
								outcome = it.outcome,
								event = it.competitorsName.joinToString(" -"),
								odds = it.odds,
								isLive = it.isLive
							)
						}.toSet()
					// Only old ids of processing outcomes are kept, and duplicate ids collapse
					// into one entry.
					val suspendedOutcomeIds = message.processingOutcomes.map { it.oldId }.toSet()
					copy(selectedOutcomes = selectedOutcomes, oldOutcomeIdsProcessing = suspendedOutcomeIds)
				}
			}
	}

	/**
	 * Events the loader sends to the processor's onAction.
	 */
	sealed interface Action {
		data class OutcomesChanged(val outcomes: List<OutcomeStore.Outcome>) : Action
		data class FailedOutcomes(val outcomes: List<OutcomeStore.OutcomeError>) : Action
	}

	/**
	 * Messages the processor sends to the reducer, the only path by which state changes.
	 */
	sealed interface Message {
		data class PopulateSelectedOutcomes(
			val processingOutcomes: List<OutcomeStore.Outcome>,
			val selectedOutcomes: List<OutcomeStore.Outcome>,
		) : Message
	}
}
