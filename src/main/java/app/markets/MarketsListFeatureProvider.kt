/*
 * Runs the markets list of one sport event as a state feature. IntentProcessor turns each Action
 * into MarketsListEvent messages with dispatchIntent and starts network work, and Reducer folds
 * each message into a new ViewState. When an event with an active phase status arrives,
 * IntentProcessor fetches market groups from MarketsApi, resolves a group id and loads that
 * group's markets through longPolling. ActionProcessor collects longPolling.state and relays each
 * successful result back as MarketsReceived, which becomes MarketsLoaded. Two job fields make each
 * new group or markets load cancel the previous one and wait for it to end, and cancel() also
 * stops longPolling.
 */
package app.markets

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.markets.EventViewContract.Action
import app.markets.EventViewContract.MarketsState as Label
import app.markets.EventViewContract.ViewState
import app.markets.MarketsListEvent.EventInfoLoaded
import app.markets.MarketsListEvent.EventNotLoaded
import app.markets.MarketsListEvent.EventStatusChanged
import app.markets.MarketsListEvent.LoadingEvent
import app.markets.MarketsListEvent.LoadingMarketGroupsFailed
import app.markets.MarketsListEvent.LoadingMarkets
import app.markets.MarketsListEvent.LoadingMarketsFailed
import app.markets.MarketsListEvent.MarketGroupsLoaded
import app.markets.MarketsListEvent.MarketsLoaded
import app.markets.MarketsListEvent.SelectMarketGroup
import app.markets.MarketsListEvent.SwitchMarketExpandState
import markets.groups.MarketsApi
import markets.groups.MarketGroupsContract
import app.sports.status.MatchStatus
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import pm.tech.block.sports_event_full_v5.markets_list.data.MarketsGroupsResponse
import pm.tech.core.utils.sport.domain.SportEventStatus
import pm.tech.network.MwResult
import kotlin.coroutines.CoroutineContext

/**
 * Holds the shared API and long polling objects; every feature built by createFeature uses these
 * same two instances.
 */
internal class MarketsListFeatureProvider(
    private val featureFactory: FeatureFactory,
    private val api: MarketsApi,
    private val longPolling: MarketGroupsContract
) {
    /**
     * The default mainContext is evaluated on each call, so each feature built without an explicit
     * context gets its own fresh Job on the main dispatcher.
     */
    fun createFeature(
        initiallyCollapsedMarkets: Set<String>,
        mainContext: CoroutineContext = Dispatchers.Main + Job(),
    ): EventViewContract {
        return MarketsListFeature(
            initiallyCollapsedMarkets = initiallyCollapsedMarkets,
            mainContext = mainContext,
        )
    }

    /**
     * Delegates the Feature members to the feature from featureFactory. It starts in Idle with no
     * group selected and the given collapsed market ids, and wires Reducer, ActionProcessor and
     * IntentProcessor, with the last two sharing mainContext.
     */
    private inner class MarketsListFeature(
        initiallyCollapsedMarkets: Set<String>,
        mainContext: CoroutineContext,
    ) : EventViewContract, Feature<Action, ViewState, Label> by featureFactory.create(
        name = "MarketsListFeature",
        initialState = ViewState.Idle(
            selectedMarketGroupId = null,
            collapsedMarkets = initiallyCollapsedMarkets,
        ),
        reducer = Reducer(),
        bootstrapper = ActionProcessor(mainContext = mainContext),
        executor = IntentProcessor(mainContext = mainContext),
    )

    /**
     * Handles both user intents and bootstrapper actions, and owns the two loading jobs declared
     * below.
     */
    private inner class IntentProcessor(mainContext: CoroutineContext) : CallbackExecutor<Action, MarketsListAction, ViewState, MarketsListEvent, Label>(
        mainContext = mainContext
    ) {
        /**
         * Cancels longPolling after the executor's own cancellation, so polling started by
         * loadGroupsInternal stops with the feature.
         */
        override fun cancel() {
            super.cancel()
            longPolling.cancel()
        }

        /**
         * Actions come only from ActionProcessor, and each polled markets list is dispatched as
         * MarketsLoaded, just like a direct load.
         */
        override fun onAction(action: MarketsListAction, getState: () -> ViewState) {
            when (action) {
                is MarketsListAction.MarketsReceived -> dispatchIntent(
                    MarketsLoaded(markets = action.markets)
                )
            }
        }

        /**
         * Some intents only dispatch a message to the reducer. Others read the current state and
         * launch loads.
         */
        override fun onIntent(intent: Action, getState: () -> ViewState) {
            when(intent) {
                Action.EventLoading -> {
                    dispatchIntent(LoadingEvent)
                }
                is Action.EventLoaded -> {
                    loadEventInfo(
                        eventId = intent.eventId,
                        sportId = intent.sportId,
                        eventStatus = intent.eventStatus,
                        getState = getState
                    )
                }
                // Reruns the whole event load from the stored event info, so groups are fetched
                // again, while ReloadMarkets reloads only the selected group's markets.
                Action.ReloadMarketGroups -> {
                    reloadEventInfo(getState)
                }
                Action.ReloadMarkets -> {
                    loadGroups(getState)
                }
                is Action.SelectMarketGroup -> {
                    selectGroup(getState, intent.index)
                }
                is Action.EventStatusChanged -> {
                    emitStatus(intent.eventStatus)
                }
                is Action.EventNotFounded -> {
                    dispatchIntent(
                        EventNotLoaded(reason = ViewState.FailedToLoadEvent.LoadFailureReason.EVENT_NOT_FOUND)
                    )
                }
                is Action.EventLoadingFailed -> {
                    dispatchIntent(
                        EventNotLoaded(reason = ViewState.FailedToLoadEvent.LoadFailureReason.UNKNOWN)
                    )
                }
                is Action.SwitchMarketExpandState -> dispatchIntent(
                    SwitchMarketExpandState(intent.marketId)
                )
            }
        }

        /**
         * Dispatches EventInfoLoaded first so the reducer builds the EventLoaded state. The
         * getState call below then reads the group id that buildEventState carried over from the
         * previous state.
         */
        private fun loadEventInfo(
            eventId: String,
            sportId: String,
            eventStatus: SportEventStatus,
            getState: () -> ViewState,
        ) {
            dispatchIntent(
                EventInfoLoaded(
                    eventId = eventId,
                    sportId = sportId,
                    eventStatus = eventStatus,
                )
            )
            // For example, a FINISHED event stops here once its status is stored, and no groups or
            // markets are requested.
            if (!eventStatus.asPhaseStatus().isActive) return
            loadMarkets(
                sportId = sportId,
                eventId = eventId,
                marketGroupId = getState().selectedMarketGroupId
            )
        }

        /**
         * At most one group fetch and one markets fetch run at a time. Each new load cancels and
         * joins the job held here before replacing it.
         */
        private var groupJob: Job? = null
        private var marketsJob: Job? = null

        // Loads the market groups of the event and then the markets of the chosen group
        private fun loadMarkets(
            sportId: String,
            eventId: String,
            marketGroupId: String?
        ) {
            // The outer coroutine exists so that cancelAndJoin, a suspending call, can run before
            // the new child job starts.
            scope.launch {
                // Joining waits for the old fetch to finish, so its result cannot be dispatched
                // after the new fetch has started.
                groupJob?.cancelAndJoin()
                groupJob = launch {
                    when (val result = api.getMarketsGroups(sportId, eventId)) {
                        is MwResult.SuccessResult -> {
                            val response = result.result
                            // An empty group list is treated like a failed request and sets the
                            // filter to an UNKNOWN error.
                            if (response.groups.isEmpty()) {
                                dispatchIntent(LoadingMarketGroupsFailed)
                            } else {
                                // Hands resolveMarketGroupId the previously selected id, the
                                // response's initially selected id, the first group's id, and a
                                // check that an id exists in this response.
                                val selectedMarketGroupId = resolveMarketGroupId(
                                    marketGroupId,
                                    response.initiallySelectedMarketGroupId,
                                    response.groups.first().id,
                                ) { id -> response.groups.any { it.id == id } }
                                // Storing groups before loading markets matters: the reducer
                                // creates the Loaded filter that the later markets messages
                                // modify.
                                dispatchIntent(
                                    MarketGroupsLoaded(
                                        selectedMarketGroupId = selectedMarketGroupId,
                                        groups = response.groups
                                    )
                                )
                                // Markets for the resolved group load at once, and this call
                                // launches its own job so the group job does not wait for them.
                                loadGroupsInternal(
                                    eventId = eventId,
                                    marketGroupId = selectedMarketGroupId
                                )
                            }
                        }
                        is MwResult.ErrorResult -> dispatchIntent(LoadingMarketGroupsFailed)
                    }
                }
            }
        }

        /**
         * Returns null while the state holds no event info, and callers then return early, so
         * nothing loads before an event is known.
         */
        private fun getEventInfo(state: ViewState): ViewState.EventLoaded.EventInfo? {
            return state.withNodeOrNull { eventInfo }
        }

        /**
         * Does nothing when no event has been loaded yet.
         */
        private fun reloadEventInfo(getState: () -> ViewState) {
            val eventInfo = getEventInfo(getState())
            eventInfo ?: return
            loadEventInfo(
                eventId = eventInfo.eventId,
                sportId = eventInfo.sportId,
                eventStatus = eventInfo.eventStatus,
                getState = getState
            )
        }

        /**
         * Needs both event info and a selected group id. If either is missing, the reload is
         * skipped silently.
         */
        private fun loadGroups(getState: () -> ViewState) {
            val eventInfo = getEventInfo(getState())
            eventInfo ?: return

            val marketGroupId = getState().selectedMarketGroupId ?: return

            loadGroupsInternal(
                eventId = eventInfo.eventId,
                marketGroupId = marketGroupId,
            )
        }

        // Loads the markets of a group and restarts long polling when there are any
        private fun loadGroupsInternal(
            eventId: String,
            marketGroupId: String
        ) {
            // As in loadMarkets, the previous markets job is cancelled and joined before a new one
            // is launched.
            scope.launch {
                marketsJob?.cancelAndJoin()
                marketsJob = launch {
                    // The reducer first resets the market list to Loading and keeps the group
                    // filter items.
                    dispatchIntent(LoadingMarkets)
                    // Stops polling for the previously selected group before requesting the new
                    // one.
                    longPolling.cancel()
                    postNews(Label.MarketsLoading)
                    // The label is posted before the request, so observers learn about the load
                    // even if it fails.
                    when (val result = longPolling.load(MarketGroupsContract.Args(eventId, marketGroupId))) {
                        is MwResult.SuccessResult -> {
                            val markets = result.result
                            dispatchIntent(MarketsLoaded(markets = markets))
                            // An empty list is still dispatched, and the reducer turns it into a
                            // MARKET_LIST_EMPTY error. No MarketsLoaded label is posted and
                            // polling is not started for it.
                            if (markets.isNotEmpty()) {
                                postNews(Label.MarketsLoaded)
                                longPolling.setResult(MarketGroupsContract.Args(eventId, marketGroupId))
                            }
                        }
                        is MwResult.ErrorResult -> dispatchIntent(LoadingMarketsFailed)
                    }
                }
            }
        }

        /**
         * Compares the selected id before and after dispatching. The reducer maps the index to an
         * id and keeps the current id for an index out of range. With groups [a, b] and a
         * selected, index 1 loads b, while index 0 or index 5 leaves a and loads nothing.
         */
        private fun selectGroup(getState: () -> ViewState, index: Int) {
            val selectedGroup = getState().selectedMarketGroupId
            dispatchIntent(SelectMarketGroup(index))
            val newGroup = getState().selectedMarketGroupId
            val eventInfo = getState().payloadOrNull

            if (newGroup == selectedGroup) return

            // Without event info no load starts, though the new group id is already stored in the
            // state.
            if (newGroup != null && eventInfo != null) {
                loadGroupsInternal(
                    eventId = eventInfo.eventId,
                    marketGroupId = newGroup
                )
            }
        }

        private fun emitStatus(eventStatus: SportEventStatus) {
            dispatchIntent(EventStatusChanged(eventStatus))
        }
    }

    /**
     * Bootstrapper that starts collecting polled results when the feature starts.
     */
    private inner class ActionProcessor(mainContext: CoroutineContext) : ScopedRelayHolder<MarketsListAction>(
        mainContext = mainContext
    ) {
        override fun invoke() {
            scope.launch {
                // Only successful results are relayed, and error results from polling are dropped.
                longPolling.state.collect { result ->
                    if (result is MwResult.SuccessResult<*>) {
                        send(
                            MarketsListAction.MarketsReceived(result.result as List<Any>)
                        )
                    }
                }
            }
        }
    }

    /**
     * Pure state transitions. Every branch keeps selectedMarketGroupId and collapsedMarkets unless
     * it changes them on purpose.
     */
    private inner class Reducer : app.feature.state.Reducer<ViewState, MarketsListEvent> {
        override fun ViewState.reduce(msg: MarketsListEvent): ViewState {
            return when (msg) {
                is EventInfoLoaded -> initEvent(this, msg)
                        .let { updateEventStatus(it, msg.eventStatus) }
                is EventStatusChanged  -> updateEventStatus(this, msg.eventStatus)
                // Returns to Idle but keeps the group choice and collapsed markets for the next
                // load.
                LoadingEvent -> ViewState.Idle(
                    selectedMarketGroupId = selectedMarketGroupId,
                    collapsedMarkets = collapsedMarkets
                )
                is MarketGroupsLoaded -> updateGroups(this, msg.selectedMarketGroupId, msg.groups)
                is SelectMarketGroup -> applyGroupSelection(this, msg)
                // Clears the markets but keeps the group filter items visible.
                LoadingMarkets -> clearMarkets(this)
                // Replaces the whole filter, including its groups, with an UNKNOWN error.
                LoadingMarketGroupsFailed -> markGroupsUnknown(this)
                is MarketsLoaded -> updateMarkets(this, msg)
                // markMarketsUnknown is an extension on ViewState, so here it runs on the current
                // state as receiver.
                LoadingMarketsFailed -> markMarketsUnknown()
                is EventNotLoaded -> ViewState.FailedToLoadEvent(
                    selectedMarketGroupId,
                    collapsedMarkets,
                    reason = msg.reason
                )
                is SwitchMarketExpandState -> toggleMarket(this, msg)
            }
        }

        /**
         * Its result is passed on to updateEventStatus, so a finished or cancelled event gets its
         * filter error in the same step.
         */
        private fun initEvent(c: ViewState, a: EventInfoLoaded): ViewState {
            return buildEventState(c, a)
        }

        private fun updateEventStatus(c: ViewState, status: SportEventStatus): ViewState {
            return c.mutateIfLoaded { status.applyEventStatus(this) }
        }

        /**
         * FINISHED, CANCELLED and UNKNOWN replace the filter with the matching error. Any other
         * status stores only the new status and keeps the current filter.
         */
        private fun SportEventStatus.applyEventStatus(loaded: ViewState.EventLoaded): ViewState {
            val newState = when (asPhaseStatus()) {
                MatchStatus.FINISHED -> ViewState.EventLoaded.FilterState.Error.FilterErrorReason.EVENT_FINISHED
                MatchStatus.CANCELLED -> ViewState.EventLoaded.FilterState.Error.FilterErrorReason.EVENT_CANCELLED
                MatchStatus.UNKNOWN -> ViewState.EventLoaded.FilterState.Error.FilterErrorReason.UNKNOWN
                else -> null
            }
            val newLoadedEvent = loaded.eventInfo.copy(eventStatus = this)
            return if (newState != null) {
                loaded.copy(
                    eventInfo = newLoadedEvent,
                    filter = ViewState.EventLoaded.FilterState.Error(newState)
                )
            } else {
                loaded.copy(
                    eventInfo = newLoadedEvent,
                )
            }
        }

        /**
         * s is the resolved group id, and it is stored even when the list is empty.
         */
        private fun updateGroups(c: ViewState, s: String?, list: List<MarketsGroupsResponse.MarketGroup>): ViewState {
            return c.mutateIfLoaded { list.applyMarketGroups(s, this) }
        }

        /**
         * A non-empty list becomes filter items of id and translation, with markets set to Loading
         * until MarketsLoaded arrives.
         */
        private fun List<MarketsGroupsResponse.MarketGroup>.applyMarketGroups(s: String?, loaded: ViewState.EventLoaded): ViewState {
            if (isEmpty()) {
                return loaded.copy(
                    selectedMarketGroupId = s,
                    filter = ViewState.EventLoaded.FilterState.Error(
                        ViewState.EventLoaded.FilterState.Error.FilterErrorReason.UNKNOWN
                    )
                )
            }
            return loaded.copy(
                selectedMarketGroupId = s,
                filter = ViewState.EventLoaded.FilterState.Loaded(
                    items = map { item ->
                        ViewState.EventLoaded.FilterState.Loaded.Item(
                            id = item.id,
                            translation = item.translation
                        )
                    },
                    markets = ViewState.EventLoaded.MarketListState.Loading
                )
            )
        }

        /**
         * Both levels change only through mutateIfLoaded, on the event state and on its filter.
         */
        private fun updateMarkets(c: ViewState, i: MarketsLoaded): ViewState {
            return c.mutateIfLoaded {
                copy(
                    filter = filter.mutateIfLoaded {
                        if (i.markets.isEmpty()) {
                            copy(
                                markets = ViewState.EventLoaded.MarketListState.Error(
                                    reason = ViewState.EventLoaded.MarketListState.Error.MarketListErrorReason.MARKET_LIST_EMPTY
                                )
                            )
                        } else {
                            // Keeps the current market list as prevMarkets. For example, a state
                            // showing [m1] that receives [m1, m2] becomes currMarkets [m1, m2] and
                            // prevMarkets [m1].
                            copy(
                                markets = ViewState.EventLoaded.MarketListState.Loaded(
                                    currMarkets = i.markets,
                                    prevMarkets = markets.itemsOrEmpty
                                )
                            )
                        }
                    }
                )
            }
        }

        /**
         * Every EventInfoLoaded, a reload included, starts with a loading filter, while the
         * selected group id and the collapsed markets are kept.
         */
        private fun buildEventState(
            c: ViewState,
            a: EventInfoLoaded
        ) = ViewState.EventLoaded(
            selectedMarketGroupId = c.selectedMarketGroupId,
            collapsedMarkets = c.collapsedMarkets,
            eventInfo = ViewState.EventLoaded.EventInfo(
                eventId = a.eventId,
                sportId = a.sportId,
                eventStatus = a.eventStatus,
            ),
            filter = ViewState.EventLoaded.FilterState.Loading
        )

        /**
         * Used by LoadingMarkets, this changes only the markets part of the filter.
         */
        private fun clearMarkets(c: ViewState): ViewState {
            return c.mutateIfLoaded {
                copy(
                    filter = filter.mutateIfLoaded {
                        copy(markets = ViewState.EventLoaded.MarketListState.Loading)
                    }
                )
            }
        }

        /**
         * Sets the markets to an UNKNOWN error and keeps the group items, unlike
         * markGroupsUnknown.
         */
        private fun ViewState.markMarketsUnknown(): ViewState {
            return mutateIfLoaded {
                copy(
                    filter = filter.mutateIfLoaded {
                        copy(
                            markets = ViewState.EventLoaded.MarketListState.Error(
                                reason = ViewState.EventLoaded.MarketListState.Error.MarketListErrorReason.UNKNOWN
                            )
                        )
                    }
                )
            }
        }

        /**
         * Used both for an empty group response and for a failed group request.
         */
        private fun markGroupsUnknown(c: ViewState): ViewState {
            return c.mutateIfLoaded { setUnknownState() }
        }

        private fun ViewState.EventLoaded.setUnknownState(): ViewState.EventLoaded {
            return copy(
                filter = ViewState.EventLoaded.FilterState.Error(
                    ViewState.EventLoaded.FilterState.Error.FilterErrorReason.UNKNOWN
                )
            )
        }

        /**
         * The group list is read from a Loaded filter and is empty otherwise, so in Idle or
         * FailedToLoadEvent any index keeps the current id. All three state types still store the
         * result.
         */
        private fun applyGroupSelection(c: ViewState, j: SelectMarketGroup): ViewState {
            val group = c.withNodeOrNull { getGroupsList() }.orEmpty().getOrNull(j.index)
            val chosen = group?.id ?: c.selectedMarketGroupId
            return when (c) {
                is ViewState.EventLoaded -> c.copy(selectedMarketGroupId = chosen)
                is ViewState.FailedToLoadEvent -> c.copy(selectedMarketGroupId = chosen)
                is ViewState.Idle -> c.copy(selectedMarketGroupId = chosen)
            }
        }

        /**
         * Returns null unless the filter is in its Loaded branch.
         */
        private fun ViewState.EventLoaded.getGroupsList(): List<ViewState.EventLoaded.FilterState.Loaded.Item>? {
            return filter.withBranchOrNull { items }
        }

        /**
         * Toggles membership in the set: with {a}, toggling a gives {} and toggling b gives {a,
         * b}.
         */
        private fun toggleMarket(c: ViewState, k: SwitchMarketExpandState): ViewState {
            return c.mutateIfLoaded {
                val marketId = k.marketId
                copy(collapsedMarkets = if (collapsedMarkets.contains(marketId)) collapsedMarkets - k.marketId else collapsedMarkets + k.marketId)
            }
        }
    }
}
