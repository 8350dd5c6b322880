/*
 * Connects a sports lobby screen's filter and event-loading streams to its events feature, its tab
 * view, its live-update player state and its view. Four nested Flow wrappers do the translation.
 * Each one collects its upstream through a collector that maps every value and passes the result
 * downstream, and it drops any value that maps to null. When the lifecycle is created, filter
 * events drive the events feature, tab selection and Reset commands, and event-loading states
 * drive Reset and Start. When it is started, the view model is bound to the view, and resume and
 * pause send Resume and Pause.
 */
package pm.tech.block.sports_lobby

import kotlinx.coroutines.flow.filterNotNull
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import app.selvara.launchOnCreated
import app.selvara.launchOnStarted
import app.feature.state.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.Lifecycle.LifecycleObserver
import cashout.feature.PlayerState
import lobby.events.LobbyEventsFeature
import lobby.events.LobbyEventsFeature.Action
import lobby.events.LobbyEventsFeature.EventsLoadEvent
import lobby.filters.LobbyFiltersFeature
import lobby.filters.LobbyFiltersFeature.LobbyFiltersEvent
import pm.tech.block.sports_lobby.SportsLobby.LobbyTab

/**
 * Holds no mutable state of its own. All wiring happens in attach, which must receive a lifecycle
 * before anything flows.
 */
class SportsLobbyPresenter(
    private val liveUpdateFeature: PlayerState,
    private val view: SportsLobby,
    private val lobbyFiltersFeature: LobbyFiltersFeature,
    private val lobbyEventsFeature: LobbyEventsFeature,
    private val viewStateMediator: SportsLobbyView
) : LifecycleBinder {

  //region observe on filters feature
  private fun LifecycleScope.observeFilters() {

    // feed filters -> events feature
    bind(FilterEventsFlow(lobbyFiltersFeature.toFlow()), lobbyEventsFeature)

    // notify tab view
    collect(FilterTabFlow(lobbyFiltersFeature.toFlow())) { tab ->
      viewStateMediator.selectTab(tab)
    }
  }
  //endregion

  //region observe for UI and data events
  private fun LifecycleScope.observeEvents() {

    // feed filters -> live update feature
    bind(LiveUpdateFlow(lobbyFiltersFeature.toFlow()), liveUpdateFeature)

    // feed events from lobby -> live update
    bind(LobbyEventsFlow(lobbyEventsFeature.toFlow()), liveUpdateFeature)
  }
  //endregion

  //region bind view state on STARTED
  private fun LifecycleScope.bindViewState() {
    // filterNotNull keeps null models away from the view. This binding lives in the started scope,
    // while the filter and event bindings live in the created scope.
    bind(viewStateMediator.model.filterNotNull(), view)
  }
  //endregion

  //region on lifecycle attach
  override fun attach(lifecycle: Lifecycle) {
    super.attach(lifecycle)

    // observe filters and events while created
    lifecycle.launchOnCreated {
      // Each call builds its own toFlow() stream from the feature, so each binding collects the
      // feature on its own.
      observeFilters()

      observeEvents()
    }

    // bind view state on started
    lifecycle.launchOnStarted {
      bindViewState()
    }

    // resume live updates on resume
    lifecycle.addObserver(
        LifecycleListener(true, lifecycle, this)
    )

    // pause live updates on pause
    lifecycle.addObserver(object : LifecycleObserver {
      override fun onPause() {
        // Sent on every pause, so each pause is matched by the Resume that LifecycleListener sends
        // on the next resume.
        liveUpdateFeature.accept(PlayerState.Command.Pause.INSTANCE)
      }
    })
  }
  //endregion

  //region lifecycle listeners
  class LifecycleListener(
      private val keepObserving: Boolean,
      private val lifecycle: Lifecycle,
      private val presenter: SportsLobbyPresenter
  ) :
      LifecycleObserver {

    /**
     * attach passes keepObserving as true, so this listener stays registered and sends Resume on
     * every resume. With false, it would send Resume once and then unregister itself.
     */
    override fun onResume() {
      presenter.liveUpdateFeature.accept(PlayerState.Command.Resume.INSTANCE)
      if (!keepObserving)
        lifecycle.removeObserver(this)
    }
  }
  //endregion

  //region mappings
  class FilterTabFlow(
      private val upstream: Flow<LobbyFiltersEvent>
  ) : Flow<LobbyTab> {

    /**
     * Nothing is collected until a collector arrives, and each collect call wraps that collector
     * in a new FilterTabCollector.
     */
    override suspend fun collect(collector: FlowCollector<LobbyTab>) {
      upstream.collect(FilterTabCollector(collector))
    }

    class FilterTabCollector(
        private val downstream: FlowCollector<LobbyTab>
    ) : FlowCollector<LobbyFiltersEvent> {

      override suspend fun emit(value: LobbyFiltersEvent) {
        // Every filter event yields a tab, so nothing is dropped here. For example,
        // OnFiltersLoading with a LEAGUES prediction selects the leagues tab, while an error falls
        // back to the events tab.
        val tab = when (value) {
          is LobbyFiltersEvent.OnFiltersLoading -> when (value.prediction) {
            LobbyFiltersEvent.OnFiltersLoading.Prediction.LEAGUES -> LobbyTab.LobbyLeaguesTab.INSTANCE
            LobbyFiltersEvent.OnFiltersLoading.Prediction.EVENTS -> LobbyTab.LobbyEventsTab.INSTANCE
          }
          is LobbyFiltersEvent.OnLeaguesSelected -> LobbyTab.LobbyLeaguesTab.INSTANCE
          is LobbyFiltersEvent.OnSegmentSelected -> LobbyTab.LobbyEventsTab.INSTANCE
          LobbyFiltersEvent.OnFiltersError -> LobbyTab.LobbyEventsTab.INSTANCE
        }

        downstream.emit(tab)
      }
    }
  }

  class FilterEventsFlow(
      private val upstream: Flow<LobbyFiltersEvent>
  ) : Flow<Action> {

    override suspend fun collect(collector: FlowCollector<Action>) {
      upstream.collect(FilterEventsCollector(collector))
    }

    class FilterEventsCollector(
        private val downstream: FlowCollector<Action>
    ) : FlowCollector<LobbyFiltersEvent> {

      override suspend fun emit(value: LobbyFiltersEvent) {
        // Only events-side changes reach the events feature. OnSegmentSelected carries its sportId
        // and segmentId into ShowEvents, while leagues loading and leagues selection map to null.
        val action = when (value) {
          is LobbyFiltersEvent.OnFiltersLoading -> when (value.prediction) {
            LobbyFiltersEvent.OnFiltersLoading.Prediction.LEAGUES -> null
            LobbyFiltersEvent.OnFiltersLoading.Prediction.EVENTS -> Action.FiltersLoading
          }
          is LobbyFiltersEvent.OnLeaguesSelected -> null
          is LobbyFiltersEvent.OnSegmentSelected -> {
            Action.ShowEvents(value.sportId, value.segmentId)
          }
          LobbyFiltersEvent.OnFiltersError -> Action.FailedToLoadFilters
        }

        // Null results are skipped rather than emitted, so the downstream collector only sees real
        // actions.
        action?.let { downstream.emit(it) }
      }
    }
  }

  class LiveUpdateFlow(
      private val upstream: Flow<LobbyFiltersEvent>
  ) : Flow<PlayerState.Command.Reset> {

    override suspend fun collect(collector: FlowCollector<PlayerState.Command.Reset>) {
      upstream.collect(LiveUpdateCollector(collector))
    }

    class LiveUpdateCollector(
        private val downstream: FlowCollector<PlayerState.Command.Reset>
    ) : FlowCollector<LobbyFiltersEvent> {

      override suspend fun emit(value: LobbyFiltersEvent) {
        // Filters loading, whatever the prediction, and a leagues selection both reset live
        // updates. A segment selection or a filters error sends no command.
        val liveUpdateCommand = when (value) {
          is LobbyFiltersEvent.OnFiltersLoading -> PlayerState.Command.Reset.INSTANCE
          is LobbyFiltersEvent.OnLeaguesSelected -> PlayerState.Command.Reset.INSTANCE
          is LobbyFiltersEvent.OnSegmentSelected -> null
          LobbyFiltersEvent.OnFiltersError -> null
        }

        liveUpdateCommand?.let { downstream.emit(it) }
      }
    }
  }

  class LobbyEventsFlow(
      private val upstream: Flow<EventsLoadEvent>
  ) : Flow<PlayerState.Command> {

    override suspend fun collect(collector: FlowCollector<PlayerState.Command>) {
      upstream.collect(LobbyEventsCollector(collector))
    }

    class LobbyEventsCollector(
        private val downstream: FlowCollector<PlayerState.Command>
    ) : FlowCollector<EventsLoadEvent> {

      override suspend fun emit(value: EventsLoadEvent) {
        // The when covers both loading states and never yields null, so every event becomes a
        // command: loading resets live updates, and loaded starts them.
        val liveEvent = when (value) {
          EventsLoadEvent.OnEventsLoading -> PlayerState.Command.Reset.INSTANCE
          EventsLoadEvent.OnEventsLoaded -> PlayerState.Command.Start.INSTANCE
        }

        downstream.emit(liveEvent)
      }
    }
  }
  //endregion
}
