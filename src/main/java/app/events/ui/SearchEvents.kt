/*
 * Runs a sports search: a text query first loads a list of sports, the first sport is selected,
 * and then that sport's event batch is loaded. SearchEventsProcessor turns intents into Messages
 * and news, and SearchEventsReducer folds the Messages into SearchState. Long-polling updates
 * reach the processor as Actions from MarketScoreboardCollector and are merged into the loaded
 * events. The fetchJob and queryJob fields make each new request cancel and wait for the one it
 * replaces.
 */
package app.events.ui

import app.events.ui.SearchEventsFeature.EventsState
import app.events.ui.SearchEventsFeature.SearchState
import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cashout.feature.EventsListHandler
import longpolling.loadEvents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import pm.tech.block.sports_search.events.api.SearchEventsResultResponse
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.network.MwResult
import sports.search.api.SportsSearchApi
import ui.CallbackExecutor
import ui.ScopedRelayHolder

class SearchEvents(
    private val featureFactory: FeatureFactory,
    private val api: SportsSearchApi,
    private val longPolling: EventsListHandler
) {

    /**
     * The default argument is evaluated on each call, so every feature created without an explicit
     * context gets its own SupervisorJob; a failed child coroutine then does not cancel its
     * siblings.
     */
    fun createFeature(mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob()): SearchEventsFeature = SearchEventsFeatureWrapper(mainContext)

    /**
     * The bootstrapper and the executor are built with the same mainContext. The feature starts in
     * SearchState.Idle.
     */
    private inner class SearchEventsFeatureWrapper(mainContext: CoroutineContext) : Feature<SearchEventsFeature.Action, SearchEventsFeature.SearchState, SearchEventsFeature.EventsState> by featureFactory.create(
        name = "SearchEventsFeature",
        initialState = SearchState.Idle,
        bootstrapper = MarketScoreboardCollector(mainContext),
        executor = SearchEventsProcessor(mainContext),
        reducer = SearchEventsReducer()
    ), SearchEventsFeature

    inner class MarketScoreboardCollector(
        mainContext: CoroutineContext,
    ) : ScopedRelayHolder<Action>(mainContext) {

        override fun invoke() {
            // The collection runs for the lifetime of scope. Results that are not SuccessResult
            // are dropped without producing any message.
            scope.launch {
                longPolling.updates.collect { result ->
                    if (result is MwResult.SuccessResult) {
                        dispatch(Action.OnMarketScoreboardUpdated(result.result))
                    }
                }
            }
        }
    }

    inner class SearchEventsProcessor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<SearchEventsFeature.Action, Action, SearchState, Message, EventsState>(mainContext) {

        /**
         * Holds the latest search for the list of sports; each searchSports call cancels it and
         * then replaces it.
         */
        private var fetchJob: Job? = null
        /**
         * Holds the latest event-batch request; each startSearch call cancels it and then replaces
         * it.
         */
        private var queryJob: Job? = null
        /**
         * One instance is passed to every loadEvents call launched from fetchMarkets.
         */
        private val mutex: Mutex = Mutex()

        /**
         * Actions come only from MarketScoreboardCollector and are passed straight on to the
         * reducer.
         */
        override fun onAction(action: Action, getState: () -> SearchState) {
            when (action) {
                is Action.OnMarketScoreboardUpdated -> sendMessage(Message.MarketScoreboardUpdated(action.result))
            }
        }

        override fun onIntent(intent: SearchEventsFeature.Action, getState: () -> SearchState) {
            when (intent) {
                is SearchEventsFeature.Action.SubscribeOnEventsUpdate -> loadScoreboards(getState, intent)
                SearchEventsFeature.Action.HideEvents -> {
                    // handle() is called without arguments in its own coroutine, while
                    // OnFilterIdle resets the state to Idle right away.
                    scope.launch { longPolling.handle() }
                    sendMessage(Message.OnFilterIdle)
                }
                is SearchEventsFeature.Action.ShowEvents -> searchSports(intent.query)
                is SearchEventsFeature.Action.SelectSport -> selectSport(getState, intent.index)
                // Reload reuses the currently selected sport when possible; otherwise it repeats
                // the text search.
                SearchEventsFeature.Action.Reload -> submitQuery(getState)
            }
        }

        private fun loadScoreboards(
            getState: () -> SearchState,
            e: SearchEventsFeature.Action.SubscribeOnEventsUpdate
        ) {
            // The lambda receives the state as SearchLoaded, so it has the selected sport id and
            // the result needed further down.
            getState().whenLoaded { loaded -> attachMarkets(e, loaded) }
        }

        private fun attachMarkets(
            e: SearchEventsFeature.Action.SubscribeOnEventsUpdate,
            loaded: SearchState.SearchLoaded
        ) {
            loaded.result.whenLoaded { fetchMarkets(e, loaded, it) }
        }

        private fun fetchMarkets(
            e: SearchEventsFeature.Action.SubscribeOnEventsUpdate,
            loaded: SearchState.SearchLoaded,
            result: SearchState.SearchLoaded.SearchResult.Loaded
        ) {
            // Ids missing from eventsById are skipped, and the order follows e.eventsIds. For
            // example, ids [a, x, b] with only a and b known give events a and b.
            val events: Sequence<SearchEventsResultResponse.Event> = e.eventsIds
                .asSequence()
                .mapNotNull { result.eventsById[it] }

            // Each item is a Triple of phase, event id and markets. The two parts of the returned
            // pair go to loadEvents as added and removed.
            val (phaseEvents, marketRequests) =
                MarketOutcomeMapper.partitionAndMutate(
                    items = events.map { it.toPhaseEvent() },
                    mapper = MarketsScoreboardLongPollingRequest::MarketItemIdByEvents
                )
            // This runs in scope, not under fetchJob or queryJob, so a later search does not
            // cancel it.
            scope.launch {
                loadEvents(
                    handler = longPolling,
                    mutex = mutex,
                    sportId = loaded.selectedSportId,
                    added = phaseEvents,
                    removed = marketRequests
                )
            }
        }

        private fun SearchEventsResultResponse.Event.toPhaseEvent() =
            Triple(status.asPhaseStatus().phase, id, markets)

        /**
         * The state moves to Loading(query) and EventsLoading news is posted before the previous
         * search is cancelled.
         */
        private fun searchSports(query: String) {
            sendMessage(Message.OnFiltersLoading(query))
            postNews(EventsState.EventsLoading)
            val previous = fetchJob
            previous?.cancel()
            fetchJob = scope.launch {
                // Runs after the previous search is cancelled, inside the new search's coroutine.
                longPolling.handle()
                // Waits for the previous search to finish cancelling before loading, so a
                // superseded search sends no further messages once the new one starts.
                previous?.join()
                // The request is a child of fetchJob, so cancelling fetchJob also cancels the
                // request.
                launch {
                    when (val result = api.searchSports(query)) {
                        is MwResult.SuccessResult -> {
                            // The first sport becomes the selected one. For example, results
                            // [football(id 1, events [a, b]), tennis] send OnFiltersLoaded(query,
                            // "1", both sports) and then startSearch("1", [a, b]). An empty list
                            // sends OnFiltersNotFound instead.
                            result.result.firstOrNull()?.let { event ->
                                sendMessage(
                                    Message.OnFiltersLoaded(
                                        query,
                                        event.id,
                                        result.result.map { SearchState.SearchLoaded.Sport(it.id, it.translation, it.events) }
                                    )
                                )
                                // queryJob is launched on scope rather than inside this coroutine,
                                // so cancelling fetchJob later does not stop the event-batch load.
                                startSearch(event.id, event.events)
                            } ?: sendMessage(Message.OnFiltersNotFound(query))
                        }
                        is MwResult.ErrorResult -> sendMessage(Message.OnFiltersLoadingError)
                    }
                }
            }
        }

        private fun submitQuery(getState: () -> SearchState) {
            // query ends up holding the selected sport id, not the text. It stays empty when the
            // state is not loaded, which leads to the fallback below.
            var query = ""
            var sportIds: List<String> = listOf<String>()
            getState().whenLoaded {
                query = it.selectedSportId
                // A selected id that matches no sport gives an empty list.
                sportIds = it.sports.firstOrNull { it.id == query }?.eventsBatch.orEmpty()
            }
            // Either fallback repeats the full text search with the query held in the state. For
            // example, selected sport "1" with eventsBatch [a] calls startSearch("1", [a]); an
            // empty batch searches again.
            if (query.isBlank()) return searchSports(getState().query)
            if (sportIds.isEmpty()) return searchSports(getState().query)
            postNews(EventsState.EventsLoading)
            startSearch(query, sportIds)
        }

        private fun selectSport(getState: () -> SearchState, index: Int) {
            getState().whenLoaded { loaded ->
                val sport = loaded.sports[index]
                val id = sport.id
                // Picking the sport that is already selected does nothing, so no request is made
                // and no news is posted.
                if (loaded.selectedSportId == id) return@whenLoaded
                val sportIds = sport.eventsBatch
                sendMessage(Message.OnFilterSelected(id))
                postNews(EventsState.EventsLoading)
                startSearch(id, sportIds)
            }
        }

        private fun startSearch(id: String, sportIds: List<String>) {
            // Sent before the request starts, so the reducer keeps the list of sports and sets the
            // result to Loading.
            sendMessage(Message.OnEventsLoading)
            val previous = queryJob
            previous?.cancel()
            queryJob = scope.launch {
                // Same pattern as fetchJob: the old batch request is cancelled before the new one
                // is assigned, and awaited before the new request starts.
                previous?.join()
                launch {
                    // Ids are joined with commas: [a, b] becomes "a,b".
                    when (val result = api.getEventsBatch(id, sportIds.joinToString(","))) {
                        is MwResult.SuccessResult -> {
                            sendMessage(Message.OnEventsLoaded(result.result))
                            // EventsLoaded news is posted only after the success message.
                            postNews(EventsState.EventsLoaded)
                        }
                        is MwResult.ErrorResult -> sendMessage(Message.OnEventsLoadingError)
                    }
                }
            }
        }
    }

    /**
     * Returns new states built with copy. Loaded-only changes go through mutateWhenLoaded.
     */
    class SearchEventsReducer : Reducer<SearchState, Message> {
        override fun SearchState.reduce(msg: Message): SearchState {
            return when (msg) {
                is Message.OnFilterIdle -> SearchState.Idle
                is Message.OnFiltersLoading -> SearchState.Loading(msg.query)
                is Message.OnFiltersLoaded -> SearchState.SearchLoaded(
                    query = msg.query,
                    selectedSportId = msg.selectedSportId,
                    sports = msg.sports,
                    result = SearchState.SearchLoaded.SearchResult.Loading
                )
                is Message.OnFilterSelected -> mutateWhenLoaded { it.selectSportState(msg) }
                // The message carries no query, so the query is taken from the current state.
                Message.OnFiltersLoadingError -> SearchState.SearchFailedToLoad(query = query)
                is Message.OnFiltersNotFound -> SearchState.SearchNotFound(query = msg.query)
                Message.OnEventsLoading -> mutateWhenLoaded { it.markLoading() }
                is Message.OnEventsLoaded -> mutateWhenLoaded { it.addEvents(msg) }
                Message.OnEventsLoadingError -> mutateWhenLoaded { it.markError() }
                is Message.MarketScoreboardUpdated -> applyMarketScoreboard(msg)
            }
        }

        private fun SearchState.applyMarketScoreboard(msg: Message.MarketScoreboardUpdated): SearchState =
            mutateWhenLoaded { it.updateMarkets(msg) }

        private fun SearchState.SearchLoaded.updateMarkets(
            msg: Message.MarketScoreboardUpdated
        ): SearchState.SearchLoaded {
            // A result that is not Loaded is kept unchanged.
            val updated = result.whenLoadedGetOrNull { it.updateEventScoreboards(msg) } ?: result
            return copy(result = updated)
        }

        // Applies long-polling updates to each event and keeps only events whose phase is still active.
        private fun SearchState.SearchLoaded.SearchResult.Loaded.updateEventScoreboards(
            msg: Message.MarketScoreboardUpdated
        ): SearchState.SearchLoaded.SearchResult.Loaded {
            // A snapshot taken before the update; it becomes previousEvents.
            val old = currEvents
            val events = currEvents.map { currResponse ->
                val events = currResponse.events.map { currEvent ->
                    val update = msg.result[currEvent.id]
                    // Each field falls back on its own. For example, an update that has only a
                    // scoreboard replaces the scoreboard and keeps the old markets and status.
                    // Events with no entry in msg.result keep all three fields.
                    val markets = update?.market ?: currEvent.markets
                    val scoreboard = update?.scoreboard ?: currEvent.scoreboard
                    val status = update?.status ?: currEvent.status
                    currEvent.copy(
                        status = status,
                        scoreboard = scoreboard,
                        markets = markets
                    )
                }.filter {
                    it.status.asPhaseStatus().isActive
                }
                // A response whose events are all filtered out stays in the list with an empty
                // events list.
                currResponse.copy(events = events)
            }
            return copy(
                currEvents = events,
                previousEvents = old
            )
        }

        private fun SearchState.SearchLoaded.selectSportState(msg: Message.OnFilterSelected): SearchState.SearchLoaded {
            return copy(selectedSportId = msg.selectedSportId)
        }

        private fun SearchState.SearchLoaded.markLoading(): SearchState.SearchLoaded {
            return copy(result = SearchState.SearchLoaded.SearchResult.Loading)
        }

        private fun SearchState.SearchLoaded.addEvents(msg: Message.OnEventsLoaded): SearchState.SearchLoaded {
            // startSearch sends OnEventsLoading first, so in that flow the prior result is already
            // Loading when this message arrives.
            return copy(result = SearchState.SearchLoaded.SearchResult.Loaded(
                msg.events,
                previousEvents = result.whenLoadedGetOrNull { it.currEvents })
            )
        }

        private fun SearchState.SearchLoaded.markError(): SearchState.SearchLoaded {
            return copy(result = SearchState.SearchLoaded.SearchResult.Failed)
        }
    }

    sealed interface Action {
        /**
         * Keyed by event id, which the reducer looks up for each current event.
         */
        data class OnMarketScoreboardUpdated(val result: Map<String, MarketsScoreboardLongPollingResponse>) : Action
    }

    sealed interface Message {
        data object OnFilterIdle : Message
        data class OnFiltersNotFound(val query: String) : Message
        data class OnFiltersLoading(val query: String) : Message
        data class OnFiltersLoaded(
            val query: String,
            val selectedSportId: String,
            val sports: List<SearchState.SearchLoaded.Sport>
        ) : Message
        data class OnFilterSelected(val selectedSportId: String) : Message
        data object OnFiltersLoadingError : Message
        data object OnEventsLoadingError : Message
        data object OnEventsLoading : Message
        data class OnEventsLoaded(val events: List<SearchEventsResultResponse>) : Message
        /**
         * A plain class, not a data class, so two instances are equal only if they are the same
         * object.
         */
        class MarketScoreboardUpdated(
            val result: Map<String, MarketsScoreboardLongPollingResponse>,
        ) : Message

    }
}
