/*
 * Connects an events list view to the events, filters and outcome features while the lifecycle is
 * started. Each bind method subscribes to the view's action flow separately, so every view action
 * reaches both, and each handles only its own subset. Outcome clicks are resolved against the
 * loaded events into SwitchOutcome commands for the outcome store. Event clicks, retries,
 * visibility reports and "view all" become navigation or feature actions. The combined events and
 * outcome state is mapped and pushed to the view, and outcome add or delete failures surface as
 * error toasts.
 */
package app.renvotec

import app.jalvedor.outcome.toJalvedorSelection
import app.jalvedor.outcome.OutcomeOperation
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.filter.FilterContract
import app.navigation.screens.AppScreen
import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.priratro.behavior.NavigationScope
import app.toast.ToastHost
import app.header.content.CallbackFlows
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import markets.state.MarketsStateSource
import pm.tech.core.sdui.config.action.nextAction
import pm.tech.core.sdui.config.action.pushScreen
import pm.tech.core.sdui.config.action.setStackRoot
import pm.tech.core.sdui.config.action.switchTab
import pm.tech.core.sdui.config.action.withMapArguments
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam

class SportsEventsPresenter(
    private val eventsFeature: EventsFeature,
    private val filtersFeature: FilterContract,
    private val outcomesFeature: OutcomeOperation,
    private val view: EventsFeatureApi,
    private val stateMapper: MarketsStateSource,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        // Both bindings are set up inside the startStop block, with actions bound before events.
        lifecycle.startStop {
            bindActions(this)
            bindEvents(this)
        }
    }

    private fun bindEvents(scope: LifecycleScope) {
        scope.bindToStore(CallbackFlows.callbackFlow(view).map {
            when (it) {
                is EventsFeatureApi.EventsViewAction.OutcomeClicked -> {
                    // The click is located by indices: tournamentIndex picks the entry in
                    // currEvents and eventIndex picks the event inside it. A click with a null
                    // path, a state that is not Loaded, or an index out of range yields null and
                    // is dropped by filterNotNull.
                    val path = it.outcomeId.path ?: return@map null
                    val response = (eventsFeature.state as? EventsFeature.EventsState.Loaded)
                        ?.currEvents
                        ?.getOrNull(path.tournamentIndex) ?: return@map null
                    val event = response.events.getOrNull(path.eventIndex) ?: return@map null

                    // If the markets cannot produce a selection for this path, let yields null and
                    // the click is dropped too.
                    event.markets.toJalvedorSelection(path)?.let { outcome ->
                        OutcomeOperation.OutcomeCommand.SwitchOutcome(
                            sportId = event.sportId,
                            categoryId = response.category.id,
                            competitorsTranslation = event.competitors.map { it.competitorName },
                            competitorsIds = event.competitors.map { it.competitorId },
                            stage = event.stage,
                            eventId = event.id,
                            outcomeInfo = outcome
                        )
                    }
                }

                is EventsFeatureApi.EventsViewAction.EventClicked,
                EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick -> null

                is EventsFeatureApi.EventsViewAction.OnVisibleEvents,
                EventsFeatureApi.EventsViewAction.ViewAllClicked -> null
            }
        }.filterNotNull(), outcomesFeature)
        // Both failure kinds get the same error toast, carrying the failure's own message.
        scope.bindToHandler(outcomesFeature.toFlow()) { failure ->
            when (failure) {
                is OutcomeOperation.OutcomeFailure.FailedToAddOutcome,
                is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome -> {
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.Error,
                            message = failure.message
                        )
                    )
                }
            }
        }
    }

    private fun bindActions(scope: LifecycleScope) {
        scope.bindToHandler(CallbackFlows.callbackFlow(view)) { action ->
            when (action) {
                is EventsFeatureApi.EventsViewAction.OutcomeClicked -> {
                    // handled in bindEvents
                }

                is EventsFeatureApi.EventsViewAction.EventClicked -> navigate(navigationDispatcher) {
                    // The clicked event id is turned into the argument map of the full sport event
                    // screen.
                    pushScreen(AppScreen.full_sport_event_screen).withMapArguments(
                        SportFullEventParam.toArguments(action.eventId)
                    )
                }

                // Retry reloads through the filters feature, not the events feature.
                EventsFeatureApi.EventsViewAction.OnRetryAction.OnRetryClick -> filtersFeature.accept(FilterContract.Action.Reload)

                is EventsFeatureApi.EventsViewAction.OnVisibleEvents -> eventsFeature.accept(
                    EventsFeature.FiltersAction.SubscribeOnEventsUpdate(action.visibleEventsIds)
                )

                EventsFeatureApi.EventsViewAction.ViewAllClicked -> openSports()
            }
        }

        // combine emits once both features have produced a state, then on every change of either.
        // conflate lets a slow view skip intermediate mapped states and receive only the latest.
        scope.bindToView(
            combine(eventsFeature.toStateFlow(), outcomesFeature.toStateFlow()) { featureState, addedOutcomeState ->
                stateMapper.map(featureState, addedOutcomeState)
            }
                .conflate(),
            view
        )
    }

    /**
     * The cast assumes the filters state is a FilterContract.State and throws ClassCastException
     * otherwise. Its selected sport and segment decide where "view all" lands.
     */
    private fun openSports() {
        (filtersFeature.state as FilterContract.State).run {
            navigate(navigationDispatcher) { navigateToSports(selectedSportId, selectedSegmentId) }
        }
    }

    /**
     * Navigation runs in two steps: switch to the sports tab, then, as the next action, reset that
     * tab's stack root with the ids.
     */
    private fun NavigationScope.navigateToSports(
        sportId: String?,
        segmentId: String?
    ) = switchTab(AppScreen.sports_screen).nextAction {
        navigateToSportsWithIds(sportId, segmentId)
    }

    /**
     * Null ids are passed through as null map values rather than left out.
     */
    private fun NavigationScope.navigateToSportsWithIds(
        sportId: String?,
        segmentId: String?
    ) = setStackRoot(AppScreen.sports_screen).withMapArguments(
        mapOf("sportId" to sportId, "segmentId" to segmentId)
    )

}
