/*
 * Builds an events feature that loads sport events for a sport and segment through the API, caps
 * their total count, and then keeps them current from a long-polling stream. FeatureWrapper
 * creates the feature from three parts: ScoreboardUpdater feeds successful long-polling results in
 * as actions, Processor turns filter intents and those actions into messages and news, and Reducer
 * folds the messages into EventsState. Processor holds the latest load job and one mutex that it
 * passes to every subscription call. A new load starts only after the previous load job has been
 * cancelled and joined.
 */
package app.renvotec

import cancellation.Cancellable
import cancellation.Consumer
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.renvotec.EventsFeature.EventsMessage
import app.renvotec.EventsFeature.EventsState
import app.renvotec.EventsFeature.FiltersAction
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import cashout.feature.EventsListHandler
import longpolling.loadEvents
import pm.tech.block.integrated.top_sports_widget.events.network.RenvoTecEventResultResponse
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.block.subs.sports.market.row.data.partitionAndMutate
import pm.tech.network.MwResult
import braroria.RenvoTecEventsApi
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

/**
 * The limit is the total number of events kept across all responses of one load, applied by
 * limitEvents.
 */
class RenvoTecEventsFeature(
    private val featureFactory: FeatureFactory,
    private val api: RenvoTecEventsApi,
    private val longPolling: EventsListHandler,
    private val limit: Int,
) {

    /**
     * Each call builds a new wrapper, and so a separate underlying feature with its own state. By
     * default it runs on the main dispatcher under a supervisor job.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
    ): EventsFeature {
        return FeatureWrapper(mainContext)
    }

    // region Actions

    sealed interface Action {
        data class OnMarketScoreboardUpdated(
            val result: Map<String, MarketsScoreboardLongPollingResponse>,
        ) : Action
    }

    // endregion

    // region Updater

    inner class ScoreboardUpdater(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<Action>(
        mainContext,
    ) {

        /**
         * Error results are dropped without any message, so a failed poll leaves the state
         * unchanged. Collection lasts as long as the holder's scope.
         */
        override fun invoke() {
            scope.launch {
                longPolling
                    .updates
                    .mapNotNull {
                        when (it) {
                            is MwResult.SuccessResult -> it.result
                            is MwResult.ErrorResult -> null
                        }
                    }
                    .collect {
                        send(Action.OnMarketScoreboardUpdated(it))
                    }
            }
        }
    }

    // endregion

    // region Processor

    inner class Processor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<
            FiltersAction,
            Action,
            EventsState,
            Message,
            EventsMessage,
            >(
        mainContext,
    ) {

        /**
         * This is the most recently created load job. loadScoreboard replaces it and the
         * FiltersLoading intent cancels it.
         */
        private var job: Job? = null
        /**
         * The same mutex goes to every loadEvents call made by this processor.
         */
        private val mutex = Mutex()

        private fun loadScoreboard(
            sportId: String,
            segmentId: String,
        ) {
            sendMessage(Message.OnEventsLoading)
            postNews(EventsMessage.OnEventsLoading)
            val previous = job
            // The job is created lazily so it cannot run until the previous load is finished. It
            // is stored in job before the launcher below runs, so an immediate second call treats
            // it as its previous job and cancels it.
            val next = scope.launch(start = CoroutineStart.LAZY) {
                when (val response = api.loadRenvoTecEvents(sportId, segmentId)) {
                        is MwResult.SuccessResult -> {
                            sendMessage(Message.OnEventsLoaded(sportId, limitEvents(response.result, limit)))
                            postNews(EventsMessage.OnEventsLoaded)
                        }

                        is MwResult.ErrorResult -> {
                            sendMessage(Message.OnEventsLoadingError)
                        }
                    }
            }
            job = next
            // The order matters. longPolling.handle() runs first, then the old load is cancelled
            // and awaited, and only then does the new one start. For quick calls A then B, B waits
            // for A to stop, so A cannot send a Loaded message after B has begun.
            scope.launch {
                longPolling.handle()
                previous?.cancelAndJoin()
                next.start()
            }
        }

        // Keeps at most [limit] events in total, taken in order across the responses.
        private fun limitEvents(
            events: List<RenvoTecEventResultResponse>,
            limit: Int,
        ): List<RenvoTecEventResultResponse> {
            // A zero or negative limit yields an empty list without looking at the responses.
            if (limit <= 0) {
                return emptyList()
            }
            var remaining = limit
            return buildList {
                for (response in events) {
                    if (remaining <= 0) {
                        break
                    }
                    // Worked example with limit 5 and responses of 3, 4 and 2 events. The first
                    // response is kept whole, leaving 2. The second is cut to 2, leaving 0. The
                    // loop then stops before the third. Responses with no events are never added.
                    val limited = response.events.take(remaining)
                    if (limited.isNotEmpty()) {
                        add(response.copy(events = limited))
                        remaining -= limited.size
                    }
                }
            }
        }

        /**
         * Each scoreboard update becomes a merge message, which the reducer applies.
         */
        override fun onAction(action: Action, getState: () -> EventsState) {
            when (action) {
                is Action.OnMarketScoreboardUpdated -> {
                    sendMessage(Message.OnScoreboardMerged(action.result))
                }
            }
        }

        @Suppress("CyclomaticComplexMethod", "LongMethod", "NestedBlockDepth")
        override fun onIntent(intent: FiltersAction, getState: () -> EventsState) {
            when (intent) {
                FiltersAction.FiltersLoading -> {
                    // The running load is cancelled and awaited before Loading is set, so a stale
                    // load cannot replace the Loading state afterwards. The job reference itself
                    // is kept.
                    scope.launch {
                        job?.cancelAndJoin()
                        sendMessage(Message.OnEventsLoading)
                    }
                }

                // Sets the failed state directly without cancelling any running load.
                FiltersAction.FailedToLoadFilters -> {
                    sendMessage(Message.OnEventsLoadingError)
                }

                is FiltersAction.ShowEvents -> {
                    loadScoreboard(intent.sportId, intent.segmentId)
                }

                is FiltersAction.SubscribeOnEventsUpdate -> {
                    // Works only while the state is loaded. Requested ids that are not in
                    // eventsById are skipped. Each remaining event is turned into its phase, id
                    // and markets, and partitionAndMutate splits these into lists to subscribe and
                    // to unsubscribe.
                    getState().whenLoaded {
                        val (eventsToSubscribe, eventsToUnsubscribe) = intent.eventsIds.asSequence()
                            .mapNotNull { eventId -> eventsById[eventId] }
                            .map {
                                Triple(
                                    it.status.asPhaseStatus().phase,
                                    it.id,
                                    it.markets,
                                )
                            }
                            .partitionAndMutate { eventId, marketItemId ->
                                MarketsScoreboardLongPollingRequest.MarketItemIdByEvents(
                                    eventId,
                                    marketItemId,
                                )
                            }

                        // The sportId passed here comes from the loaded state, not from the
                        // intent.
                        scope.launch {
                            loadEvents(
                                longPolling,
                                mutex,
                                sportId,
                                eventsToSubscribe,
                                eventsToUnsubscribe,
                            )
                        }
                    }
                }
            }
        }
    }

    // endregion

    // region Messages

    sealed interface Message {
        data object OnEventsLoading : Message

        data object OnEventsLoadingError : Message

        data class OnEventsLoaded(
            val sportId: String,
            val events: List<RenvoTecEventResultResponse>,
        ) : Message

        class OnScoreboardMerged(
            val result: Map<String, MarketsScoreboardLongPollingResponse>,
        ) : Message
    }

    // endregion

    // region Reducers

    class Reducer : app.feature.state.Reducer<EventsState, Message> {

        override fun EventsState.reduce(msg: Message): EventsState {
            return when (msg) {
                // Entering Loading drops any loaded events, so a later OnEventsLoaded has no
                // previous events to carry over.
                Message.OnEventsLoading -> EventsState.Loading

                Message.OnEventsLoadingError -> EventsState.FailedToLoad

                is Message.OnEventsLoaded -> {
                    // The current events of a Loaded state become the new state's previous events.
                    // The value is null when the state is not Loaded.
                    val previousEvents = whenLoadedGetOrNull {
                        currEvents
                    }

                    EventsState.Loaded(
                        msg.sportId,
                        msg.events,
                        previousEvents,
                    )
                }

                is Message.OnScoreboardMerged -> mergeScoreboard(this, msg.result)
            }
        }

        /**
         * For each event that has an entry in result, the event's status, scoreboard and markets
         * are replaced. Any of these that is null in the entry keeps its old value. Events whose
         * phase does not report hasOwnPlay are then removed, and after that any group left with no
         * events is removed too. The list as it was before the merge is stored as previousEvents.
         */
        private fun mergeScoreboard(
            state: EventsState,
            result: Map<String, MarketsScoreboardLongPollingResponse>,
        ) = state.mutateWhenLoaded {
            val previousEvents = currEvents
            val currEvents = this.currEvents
                .map {
                    it.copy(
                        events = it.events.map {
                            it.copy(
                                status = result[it.id]?.status ?: it.status,
                                scoreboard = result[it.id]?.scoreboard ?: it.scoreboard,
                                markets = result[it.id]?.market ?: it.markets
                            )
                        }
                            .filter { it.status.asPhaseStatus().hasOwnPlay() }
                    )
                }
                .filter { it.events.isNotEmpty() }

            copy(
                currEvents = currEvents,
                previousEvents = previousEvents,
            )
        }
    }

    // endregion

    // region Feature

    private inner class FeatureWrapper(
        mainContext: CoroutineContext,
    ) : Feature<FiltersAction, EventsState, EventsMessage>,
        EventsFeature {

        /**
         * The feature is created once per wrapper, starts in Loading, and its updater and
         * processor share the wrapper's context.
         */
        private val feature: Feature<FiltersAction, EventsState, EventsMessage> =
            featureFactory.create(
                name = "TopSportsEventsFeatureV2",
                initialState = EventsState.Loading,
                bootstrapper = ScoreboardUpdater(mainContext),
                executor = Processor(mainContext),
                reducer = Reducer(),
            )

        /**
         * Every member of the wrapper only forwards to the created feature, so start, cancel and
         * subscriptions act on that single instance.
         */
        override val state: EventsState
            get() = feature.state

        override fun accept(intent: FiltersAction) {
            feature.accept(intent)
        }

        override fun start() = feature.start()

        override fun cancel() = feature.cancel()

        override fun observe(consumer: Consumer<EventsMessage>): Cancellable {
            return feature.observe(consumer)
        }

        override fun subscribe(consumer: Consumer<EventsState>): Cancellable {
            return feature.subscribe(consumer)
        }
    }

    // endregion
}
