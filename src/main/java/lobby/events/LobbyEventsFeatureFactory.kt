/*
 * Loads a capped list of prioritized events for a sport and segment, then keeps them current from
 * a long-polling scoreboard stream. The factory's inner feature class wraps a feature built by
 * featureFactory, with ScoreboardUpdatesLoop as bootstrapper, LobbyEventsStore as executor and
 * LobbyEventsReducer as reducer. Intents reach the store, which calls the events API or the
 * long-polling handler and sends messages. Polling results enter as actions from the bootstrapper
 * and are turned into messages by the same store. The reducer maps each message to the next State,
 * and merges scoreboard data into the current event groups.
 */
package lobby.events

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import cancellation.Cancellable
import cancellation.Consumer
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import lobby.network.PrioritizedEventsApi
import longpolling.MarketsScoreboardLongPollingHandler
import longpolling.subscribe
import pm.tech.block.sports_lobby.events.api.LobbyEventResultResponse
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingRequest
import pm.tech.block.subs.sports.common.events_list.data.MarketsScoreboardLongPollingResponse
import pm.tech.block.subs.sports.market.row.data.partitionMarketItemIds
import pm.tech.network.MwResult
import ui.CallbackExecutor
import ui.CoroutineBootstrapper

class LobbyEventsFeatureFactory(
  private val featureFactory: FeatureFactory,
  private val api: PrioritizedEventsApi,
  private val longPolling: MarketsScoreboardLongPollingHandler,
) {

  /**
   * The default context is built on each call, so every feature gets its own SupervisorJob. The
   * store and the bootstrapper of one feature share whichever context is passed.
   */
  fun createFeature(
    maxItems: Int,
    mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
  ): LobbyEventsFeature {
    return LobbyEventsFeatureImpl(
      mainContext = mainContext,
      maxItems = maxItems,
    )
  }

  /**
   * Every LobbyEventsFeature member just delegates to the wrapped feature. The class is inner so
   * that it can reach the factory's featureFactory, api and longPolling.
   */
  inner class LobbyEventsFeatureImpl(
    mainContext: CoroutineContext,
    maxItems: Int,
  ) : LobbyEventsFeature,
    Feature<LobbyEventsFeature.Action, LobbyEventsFeature.State, LobbyEventsFeature.EventsLoadEvent> {
    private val store = LobbyEventsStore(
      mainContext = mainContext,
      api = api,
      maxItems = maxItems,
    )
    /**
     * The state begins as Loading before any intent arrives.
     */
    private val feature = featureFactory.create(
      name = "LobbyEventsFeature",
      initialState = LobbyEventsFeature.State.Loading,
      bootstrapper = ScoreboardUpdatesLoop(mainContext = mainContext),
      executor = store,
      reducer = LobbyEventsReducer(),
    )

    override fun accept(intent: LobbyEventsFeature.Action) {
      feature.accept(intent)
    }

    override val state: LobbyEventsFeature.State
      get() = feature.state

    override fun start() {
      feature.start()
    }

    override fun cancel() {
      feature.cancel()
    }

    override fun subscribe(consumer: Consumer<LobbyEventsFeature.State>): Cancellable {
      return feature.subscribe(consumer)
    }

    override fun observe(consumer: Consumer<LobbyEventsFeature.EventsLoadEvent>): Cancellable {
      return feature.observe(consumer)
    }
  }

  sealed interface LobbyEventsAction {
    data class OnMarketScoreboardUpdated(
      val result: Map<String, MarketsScoreboardLongPollingResponse>,
    ) : LobbyEventsAction
  }

  inner class ScoreboardUpdatesLoop(
    mainContext: CoroutineContext,
  ) : CoroutineBootstrapper<LobbyEventsAction>(mainContext) {

    /**
     * Only successful polling results become actions. Error results are dropped without any
     * message, so the state keeps its last merged events.
     */
    override fun invoke() {
      scope.launch {
        longPolling.updates
          // failed polling results are skipped
          .mapNotNull { result ->
            when (result) {
              is MwResult.SuccessResult -> result.result
              is MwResult.ErrorResult -> null
            }
          }
          .collect { dispatch(LobbyEventsAction.OnMarketScoreboardUpdated(it)) }
      }
    }
  }

  class LobbyEventsReducer : Reducer<LobbyEventsFeature.State, LobbyEventsMessage> {
    override fun LobbyEventsFeature.State.reduce(
      msg: LobbyEventsMessage,
    ): LobbyEventsFeature.State {
      // For OnEventsLoaded, previousEvents is read from the old state through whenLoadedGetOrNull
      // over its currEvents, while sportId and the new events come from the message.
      return when (msg) {
        LobbyEventsMessage.OnEventsLoading -> LobbyEventsFeature.State.Loading
        LobbyEventsMessage.OnEventsIdle -> LobbyEventsFeature.State.Idle
        is LobbyEventsMessage.OnEventsLoaded -> LobbyEventsFeature.State.Loaded(
          sportId = msg.sportId,
          currEvents = msg.events,
          previousEvents = whenLoadedGetOrNull { currEvents },
        )
        LobbyEventsMessage.OnEventsLoadingError -> LobbyEventsFeature.State.FailedToLoad

        is LobbyEventsMessage.OnScoreboardUpdated -> mergeScoreboard(
          result = msg.result
        )
      }
    }

    /**
     * Each event takes market, scoreboard and status from the polling response with its id,
     * falling back to its own value where the response lacks one or no response exists. Events
     * whose phase is not active are removed, then groups left empty are removed. For example, a
     * group with events A and B, where only A gets a response with an inactive status, keeps B
     * unchanged and drops A. If both become inactive, the whole group is dropped.
     */
    private fun LobbyEventsFeature.State.mergeScoreboard(
      result: Map<String, MarketsScoreboardLongPollingResponse>
    ): LobbyEventsFeature.State {
      return mutateWhenLoaded {
        val newEvents = currEvents
          .map {
            val newEvents = it.events.map { event ->
              val longPollingData = result[event.id]
              val newMarkets = longPollingData?.market ?: event.markets
              val newScoreboard = longPollingData?.scoreboard ?: event.scoreboard
              val newStatus = longPollingData?.status ?: event.status
              event.copy(
                status = newStatus,
                scoreboard = newScoreboard,
                markets = newMarkets
              )
            }
              .filter { it.status.asPhaseStatus().isActive }
            it.copy(events = newEvents)
          }
          .filter { it.events.isNotEmpty() }

        // previousEvents gets the list from before this merge, so every update keeps exactly one
        // step of history.
        copy(
          currEvents = newEvents,
          previousEvents = currEvents,
        )
      }
    }
  }

  sealed interface LobbyEventsMessage {
    data object OnEventsLoading : LobbyEventsMessage

    data object OnEventsIdle : LobbyEventsMessage

    data object OnEventsLoadingError : LobbyEventsMessage

    data class OnEventsLoaded(
      val sportId: String,
      val events: List<LobbyEventResultResponse>,
    ) : LobbyEventsMessage

    /**
     * As a plain class rather than a data class, two messages with equal maps are not equal.
     */
    class OnScoreboardUpdated(
      val result: Map<String, MarketsScoreboardLongPollingResponse>,
    ) : LobbyEventsMessage
  }

  inner class LobbyEventsStore(
    mainContext: CoroutineContext,
    private val api: PrioritizedEventsApi,
    private val maxItems: Int,
  ) : CallbackExecutor<
    LobbyEventsFeature.Action,
    LobbyEventsAction,
    LobbyEventsFeature.State,
    LobbyEventsMessage,
    LobbyEventsFeature.EventsLoadEvent,
    >(
    mainContext = mainContext,
  ) {
    /**
     * The same mutex is handed to every longPolling.subscribe call from this store.
     */
    private val mutex = Mutex()

    /**
     * Holds the coroutine of the latest events request so that a new load can cancel it.
     */
    private var pollingJob: Job? = null

    override fun onAction(action: LobbyEventsAction, getState: () -> LobbyEventsFeature.State) {
      when (action) {
        is LobbyEventsAction.OnMarketScoreboardUpdated -> {
          sendMessage(LobbyEventsMessage.OnScoreboardUpdated(action.result))
        }
      }
    }

    override fun onIntent(
      intent: LobbyEventsFeature.Action,
      getState: () -> LobbyEventsFeature.State,
    ) {
      when (intent) {
        LobbyEventsFeature.Action.FiltersLoading -> {
          sendMessage(LobbyEventsMessage.OnEventsLoading)
        }
        LobbyEventsFeature.Action.FailedToLoadFilters -> {
          sendMessage(LobbyEventsMessage.OnEventsLoadingError)
        }
        is LobbyEventsFeature.Action.ShowEvents -> {
          loadEvents(sportId = intent.sportId, segmentId = intent.segmentId)
        }
        LobbyEventsFeature.Action.HideEvents -> {
          // The Idle message is sent at once, while unsubscribing runs in its own coroutine and
          // may finish later.
          scope.launch { longPolling.unsubscribe() }
          sendMessage(LobbyEventsMessage.OnEventsIdle)
        }
        is LobbyEventsFeature.Action.SubscribeOnEventsUpdate -> {
          handleEventsIntent(getState, intent)
        }
      }
    }

    private fun loadEvents(
      sportId: String,
      segmentId: String,
    ) {
      // The Loading message and news go out synchronously, before any network work starts.
      sendMessage(LobbyEventsMessage.OnEventsLoading)
      postNews(LobbyEventsFeature.EventsLoadEvent.OnEventsLoading)
      scope.launch {
        longPolling.unsubscribe()
        // the previous request is cancelled before a new one starts
        pollingJob?.cancelAndJoin()
        pollingJob = scope.launch {
          val result = api.getPrioritizedEvents(
            sportId = sportId,
            segmentFilterId = segmentId,
            amount = maxItems,
          )
          // Success sends both the Loaded message and the OnEventsLoaded news. Failure sends only
          // the error message and posts no news.
          if (result is MwResult.SuccessResult) {
            sendMessage(LobbyEventsMessage.OnEventsLoaded(sportId, result.result))
            postNews(LobbyEventsFeature.EventsLoadEvent.OnEventsLoaded)
          }
          if (result is MwResult.ErrorResult) {
            sendMessage(LobbyEventsMessage.OnEventsLoadingError)
          }
        }
      }
    }

    /**
     * Acts only when the current state is Loaded, and reads oddsByEventId and sportId from it.
     * Requested ids that are missing from oddsByEventId are skipped. Each found event becomes a
     * triple of phase, id and markets. partitionMarketItemIds builds a MarketItemIdByEvents for
     * each event and market pair and returns items and removedIds, which go to subscribe together
     * with the shared mutex.
     */
    private fun handleEventsIntent(
      getState: () -> LobbyEventsFeature.State,
      intent: LobbyEventsFeature.Action.SubscribeOnEventsUpdate,
    ) {
      val state = getState()
      state.whenLoaded {
        val (items, removedIds) = partitionMarketItemIds(
          intent.eventsIds
            .asSequence()
            .mapNotNull { eventId -> oddsByEventId[eventId] }
            .map { event: LobbyEventResultResponse.Event ->
              Triple(event.status.asPhaseStatus().phase, event.id, event.markets)
            },
        ) { eventId, marketId ->
          MarketsScoreboardLongPollingRequest.MarketItemIdByEvents(eventId, marketId)
        }

        scope.launch {
          longPolling.subscribe(
            mutex,
            sportId,
            items,
            removedIds,
          )
        }
      }
    }
  }
}
