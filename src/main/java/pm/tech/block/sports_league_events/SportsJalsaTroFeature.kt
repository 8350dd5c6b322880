/*
 * Builds a paged events feature from a feature factory by wiring a bootstrapper, an actor and a
 * reducer around a loader and a long-polling handler. The bootstrapper sends a boot action and
 * forwards successful, non-empty long-polling maps as actions. The actor turns public actions and
 * these internal actions into messages and news: it runs page loads through the loader and
 * subscribes events to market updates. The reducer folds messages into Loading, Error or Loaded
 * state, and a Loaded state keeps its prior event list next to the current one. Page loads share
 * one job field, so each new load cancels and joins the previous job before replacing it.
 */
package pm.tech.block.sports_league_events

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import cashout.feature.EventsListHandler
import longpolling.subscribe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import pm.tech.block.sports_league_events.api.JalsaTroResponse
import pm.tech.block.sports_league_events.api.JalsaTroSource
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.block.subs.sports.market.row.data.MarketOutcomeMapper
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlin.coroutines.CoroutineContext

class SportsJalsaTroFeature(
    private val featureFactory: FeatureFactory,
    private val loader: JalsaTroSource,
    private val longPolling: EventsListHandler,
) {

    /**
     * Each call with the default context gets a fresh SupervisorJob on the Main dispatcher, and
     * startOnCreate is passed on as autoStart.
     */
    fun createFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        startOnCreate: Boolean = true,
    ): JalsaTroFeature {
        return SportsJalsaTroFeatureWrapper(
            mainContext = mainContext,
            startOnCreate = startOnCreate,
        )
    }

    /**
     * Internal actions that only the Bootstrapper sends to the actor.
     */
    sealed interface SportsJalsaTroAction {

        data object OnBoot : SportsJalsaTroAction

        data class OnMarketScoreboardUpdated(
            val result: Map<String, MarketsScoreboardLongPollingResponse>
        ) : SportsJalsaTroAction
    }

    /**
     * Messages the actor sends to the reducer, which is the only place state changes.
     */
    sealed interface SportsJalsaTroMsg {

        data class OnEventsLoaded(
            val events: List<JalsaTroResponse>,
            val isBottomReached: Boolean,
        ) : SportsJalsaTroMsg

        data object OnEventsLoadingError : SportsJalsaTroMsg

        data object OnInitialEventsLoading : SportsJalsaTroMsg

        /**
         * Not a data class, so two messages holding equal maps are still unequal by equals.
         */
        class OnScoreboardUpdated(
            val result: Map<String, MarketsScoreboardLongPollingResponse>
        ) : SportsJalsaTroMsg

        data object OnNextEventsLoading : SportsJalsaTroMsg
    }

    /**
     * Wraps the factory-built feature and delegates every member to it.
     */
    inner class SportsJalsaTroFeatureWrapper(
        mainContext: CoroutineContext,
        startOnCreate: Boolean,
    ) : JalsaTroFeature,
        Feature<JalsaTroFeature.Action, JalsaTroFeature.State, JalsaTroFeature.Event> {

        /**
         * The bootstrapper and the actor are built with the same mainContext.
         */
        private val feature = featureFactory.create(
            name = "SportsJalsaTroFeature",
            initialState = JalsaTroFeature.State.Loading,
            bootstrapper = Bootstrapper(
                mainContext = mainContext
            ),
            executor = SportsJalsaTroActor(
                mainContext = mainContext
            ),
            reducer = SportsJalsaTroReducer(),
            autoStart = startOnCreate
        )

        override fun accept(intent: JalsaTroFeature.Action) {
            feature.accept(intent)
        }

        override val state: JalsaTroFeature.State
            get() = feature.state

        /**
         * Same effect as cancel; both call feature.cancel().
         */
        fun dispose() = feature.cancel()

        override fun cancel() = feature.cancel()

        override fun start() = feature.start()

        override fun subscribe(consumer: Consumer<JalsaTroFeature.State>): Cancellable =
            feature.subscribe(consumer)

        override fun observe(consumer: Consumer<JalsaTroFeature.Event>): Cancellable =
            feature.observe(consumer)
    }

    inner class Bootstrapper(mainContext: CoroutineContext) :
        ScopedRelayHolder<SportsJalsaTroAction>(mainContext) {

        /**
         * OnBoot is sent before long-polling collection is launched, so the first load is
         * requested before any scoreboard update is forwarded.
         */
        override fun invoke() {
            send(SportsJalsaTroAction.OnBoot)

            scope.launch {
                longPolling.updates
                    .mapNotNull {
                        // Error results become null and mapNotNull drops them; the filter below
                        // then drops empty maps, so the reducer only gets maps with at least one
                        // entry.
                        when (it) {
                            is MwResult.SuccessResult -> it.result
                            is MwResult.ErrorResult -> null
                        }
                    }
                    .filter { it.isNotEmpty() }
                    .collect { send(SportsJalsaTroAction.OnMarketScoreboardUpdated(it)) }
            }
        }
    }

    inner class SportsJalsaTroReducer() :
        Reducer<JalsaTroFeature.State, SportsJalsaTroMsg> {

        override fun JalsaTroFeature.State.reduce(
            msg: SportsJalsaTroMsg
        ): JalsaTroFeature.State {
            return when (msg) {
                // A reload discards any loaded events and status.
                SportsJalsaTroMsg.OnInitialEventsLoading ->
                    JalsaTroFeature.State.Loading

                // In a Loaded state only the status changes to processing and both event lists are
                // kept; in any other state the result is Loading.
                SportsJalsaTroMsg.OnNextEventsLoading ->
                    whenLoadedGetOrNull {
                        copy(
                            status = JalsaTroFeature.State.Loaded.Status.InProgress(
                                isProcessing = true
                            )
                        )
                    }
                        ?: JalsaTroFeature.State.Loading

                // A Loaded state keeps its events and switches status to Error; any other state
                // becomes the bare Error state.
                SportsJalsaTroMsg.OnEventsLoadingError ->
                    whenLoadedGetOrNull {
                        copy(
                            status = JalsaTroFeature.State.Loaded.Status.Error
                        )
                    }
                        ?: JalsaTroFeature.State.Error

                is SportsJalsaTroMsg.OnEventsLoaded -> {
                    // Concatenates each response's events in order, e.g. responses with 3 and 2
                    // entries give 5 items.
                    val items = buildList {
                        msg.events.forEach { response ->
                            addAll(response.events)
                        }
                    }

                    // The loaded page replaces currEvents rather than appending to it;
                    // previousEvents takes the old currEvents when the state was Loaded and null
                    // otherwise.
                    JalsaTroFeature.State.Loaded(
                        currEvents = items,
                        previousEvents = whenLoadedGetOrNull { currEvents },
                        status = when (msg.isBottomReached) {
                            true -> JalsaTroFeature.State.Loaded.Status.Finish
                            false -> JalsaTroFeature.State.Loaded.Status.InProgress(
                                isProcessing = false,
                            )
                        }
                    )
                }

                is SportsJalsaTroMsg.OnScoreboardUpdated ->
                    applyScoreboard(msg.result)
            }
        }

        // Merges long-polling updates into the loaded events and keeps only active ones
        private fun JalsaTroFeature.State.applyScoreboard(
            map: Map<String, MarketsScoreboardLongPollingResponse>
        ): JalsaTroFeature.State {
            return mutateWhenLoaded {
                // Captured before the update, so previousEvents ends up holding the list as it was
                // before this scoreboard map.
                val previousEvents = currEvents
                val currEvents = currEvents.map { entry ->
                    val events = entry.events
                        .map { event ->
                            val eventResult = map[event.id]
                            // Each field falls back on its own: an update carrying only a status
                            // keeps the event's old markets and scoreboard, and an event missing
                            // from the map keeps all three.
                            val markets = eventResult?.market ?: event.markets
                            val scoreboards = eventResult?.scoreboard ?: event.scoreboard
                            val status = eventResult?.status ?: event.status

                            // Events with no update still pass through the active filter below.
                            event.copy(
                                status = status,
                                scoreboard = scoreboards,
                                markets = markets,
                            )
                        }
                        .filterTo(mutableListOf()) { event -> event.status.asPhaseStatus().isActive }

                    entry.copy(events = events)
                }

                copy(
                    currEvents = currEvents,
                    previousEvents = previousEvents,
                )
            }
        }
    }

    /**
     * Runs page loads and market subscriptions on its scope and reports results as messages to the
     * reducer and as news.
     */
    inner class SportsJalsaTroActor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<
            JalsaTroFeature.Action,
            SportsJalsaTroAction,
            JalsaTroFeature.State,
            SportsJalsaTroMsg,
            JalsaTroFeature.Event
            >(mainContext) {

        // The current page load; loadInitial and loadNextEvents both cancel and replace it.
        private var job: Job? = null
        // Passed to every long-polling subscribe call made by loadEventsWithMarkets.
        private val loadMutex = Mutex()

        override fun onIntent(
            intent: JalsaTroFeature.Action,
            getState: () -> JalsaTroFeature.State
        ) {
            when (intent) {
                JalsaTroFeature.Action.ReloadEvents ->
                    loadInitial()

                JalsaTroFeature.Action.LoadMoreEvents ->
                    loadNextIfNeeded(getState)

                is JalsaTroFeature.Action.SubscribeOnEventsUpdate ->
                    loadEventsWithMarkets(getState, intent)
            }
        }

        override fun onAction(
            action: SportsJalsaTroAction,
            getState: () -> JalsaTroFeature.State
        ) {
            when (action) {
                // Boot starts the same initial load as the public ReloadEvents action.
                SportsJalsaTroAction.OnBoot -> loadInitial()

                is SportsJalsaTroAction.OnMarketScoreboardUpdated -> {
                    // The scoreboard map is forwarded unchanged; merging happens in the reducer.
                    sendMessage(
                        message = SportsJalsaTroMsg.OnScoreboardUpdated(
                            result = action.result
                        )
                    )
                }
            }
        }

        private fun loadInitial() {
            // The loader is reset synchronously, before the loading message, so the load()
            // launched below runs after the reset.
            loader.reset()

            // State turns to Loading and news is posted at once, before any network result.
            sendMessage(SportsJalsaTroMsg.OnInitialEventsLoading)
            postNews(JalsaTroFeature.Event.OnInitialEventsLoading)

            scope.launch {
                // longPolling.handle() is awaited before the previous job is cancelled and the new
                // load is launched.
                longPolling.handle()

                // Stops the previous load before starting a new one
                job?.cancelAndJoin()
                // cancelAndJoin suspends until the old load finishes cancelling, so the old job
                // cannot send its messages after being replaced.
                job =
                    scope.launch {
                        when (val result = loader.load()) {
                            is MwResult.SuccessResult -> {
                                val source = result.result

                                // Posts the sport/tournament news before OnEventsLoaded updates
                                // the state.
                                handleInitialResponse(source)

                                sendMessage(
                                    SportsJalsaTroMsg.OnEventsLoaded(
                                        events = source.jalsaTro,
                                        isBottomReached = source.isBottomReached,
                                    )
                                )
                            }

                            is MwResult.ErrorResult -> {
                                // Error message first, then the initial-load error news.
                                sendMessage(SportsJalsaTroMsg.OnEventsLoadingError)

                                postNews(JalsaTroFeature.Event.OnInitialEventsLoadingError)
                            }
                        }
                    }
            }
        }

        // whenLoadedGetOrNull yields a nullable flag, and takeIf keeps only true, so a non-Loaded
        // state or canLoadMore false starts nothing.
        private fun loadNextIfNeeded(getState: () -> JalsaTroFeature.State) {
            getState()
                .whenLoadedGetOrNull {
                    status.canLoadMore
                }
                .takeIf { it == true }
                ?.let {
                    loadNextEvents()
                }
        }

        private fun loadNextEvents() {
            // Unlike loadInitial, the loader is not reset and no initial-loading news is posted;
            // the error path posts OnNextEventsLoadingError instead.
            sendMessage(SportsJalsaTroMsg.OnNextEventsLoading)

            scope.launch {
                longPolling.handle()

                // Stops the previous load before starting a new one
                job?.cancelAndJoin()
                job =
                    scope.launch {
                        when (val result = loader.load()) {
                            is MwResult.SuccessResult -> {
                                val source = result.result

                                handleInitialResponse(source)

                                sendMessage(
                                    SportsJalsaTroMsg.OnEventsLoaded(
                                        events = source.jalsaTro,
                                        isBottomReached = source.isBottomReached,
                                    )
                                )
                            }

                            is MwResult.ErrorResult -> {
                                sendMessage(SportsJalsaTroMsg.OnEventsLoadingError)

                                postNews(JalsaTroFeature.Event.OnNextEventsLoadingError)
                            }
                        }
                    }
            }
        }

        private fun loadEventsWithMarkets(
            getState: () -> JalsaTroFeature.State,
            action: JalsaTroFeature.Action.SubscribeOnEventsUpdate
        ) {
            // Works only on a Loaded state; requested ids missing from eventsById are skipped by
            // mapNotNull.
            val state = getState()
            state.whenLoaded {
                // A lazy sequence of (phase, id, markets) triples for the requested events, in
                // request order.
                val phaseEvents =
                    action.eventsIds
                        .asSequence()
                        .mapNotNull { eventId -> eventsById[eventId] }
                        .map { event ->
                            Triple(event.status.asPhaseStatus().phase, event.id, event.markets)
                        }

                // partitionAndMutate returns two groups of market-by-event items, used below as
                // added and removed.
                val (firstGroup, secondGroup) = MarketOutcomeMapper.partitionAndMutate(
                    items = phaseEvents,
                    mapper = { eventId, marketId ->
                        MarketsScoreboardLongPollingRequest.MarketItemIdByEvents(
                            eventId = eventId,
                            marketId = marketId,
                        )
                    }
                )

                // Subscribes on the actor's scope with the sport id taken from the loader.
                scope.launch {
                    longPolling.subscribe(
                        mutex = loadMutex,
                        sportId = loader.getSportId(),
                        added = firstGroup,
                        removed = secondGroup
                    )
                }
            }
        }

        // Only the first response is used; an empty jalsaTro list posts no news.
        private fun handleInitialResponse(initial: JalsaTroSource.JalsaTroLazyState) {
            initial.jalsaTro
                .firstOrNull()
                ?.let { response ->
                    scope.launch {
                        // tournamentName is set only when the response has exactly one tournament;
                        // with none or two it is null.
                        postNews(
                            JalsaTroFeature.Event.OnEventsLoaded(
                                sportName = response.sport.name,
                                tournamentName = response.tournaments.singleOrNull()?.name
                            )
                        )
                    }
                }
        }
    }
}
