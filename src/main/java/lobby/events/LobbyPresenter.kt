/*
 * Connects the sports events view to the events, filters and outcome features, with bindings
 * registered inside a lifecycle start/stop block. View actions are split by type: event clicks
 * become navigation effects, visible ids become subscriptions, retry reloads filters, and outcome
 * clicks become switch commands for the outcome feature. Outcome add and delete failures become
 * toasts. The events state and outcome state are combined through the result factory, and the
 * result is pushed back to the view.
 */
package lobby.events

import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.outcome.toJalvedorSelection
import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.lobby.LobbyResultFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import app.view.toActionsFlow
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import lobby.filters.LobbyFiltersFeature
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam

class LobbyPresenter(
    private val lobbyEventsFeature: LobbyEventsFeature,
    private val lobbyFiltersFeature: LobbyFiltersFeature,
    private val outcomesFeature: OutcomeOperation,
    private val view: SportsEventsFeature,
    private val stateMapper: LobbyResultFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val config: BehaviorConfig?,
) : LifecycleBinder {

    /**
     * Handles only OutcomeClicked here. Every other view action maps to null and is dropped,
     * because bindState consumes those from its own subscription to the same actions flow.
     */
    private fun LifecycleScope.bindOutcomes() {
        // Outcome clicks resolve the clicked event from the loaded state and become switch commands
        bind(view.toActionsFlow().mapNotNull { action ->
            when (action) {
                is SportsEventsFeature.Action.EventClicked,
                SportsEventsFeature.Action.SideEffect.OnRetryClick,
                    -> null

                is SportsEventsFeature.Action.OnVisibleEvents -> null

                is SportsEventsFeature.Action.OutcomeClicked -> {
                    // The click path addresses the state as tournamentIndex into currEvents, then
                    // eventIndex into that segment's events. A null path, a state other than
                    // Loaded, an index out of range or a null selection all end in null, so
                    // mapNotNull drops the click. For example, tournamentIndex 1 with only one
                    // loaded segment makes getOrNull return null.
                    action.outcomeId.path?.let { path ->
                        (lobbyEventsFeature.state as? LobbyEventsFeature.State.Loaded)
                            ?.currEvents
                            ?.getOrNull(path.tournamentIndex)
                            ?.let { segment ->
                                segment.events
                                    .getOrNull(path.eventIndex)
                                    ?.let { event ->
                                        val competitors = event.competitors
                                        val sportId = event.sportId
                                        // Names and ids are mapped from the same competitors list,
                                        // so position i in each list refers to the same
                                        // competitor.
                                        event
                                            .markets
                                            .toJalvedorSelection(path)
                                            ?.let { selection ->
                                                OutcomeOperation.OutcomeCommand.SwitchOutcome(
                                                    sportId,
                                                    segment.category.id,
                                                    competitors.map { competitor -> competitor.competitorName },
                                                    competitors.map { competitor -> competitor.competitorId },
                                                    event.stage,
                                                    event.id,
                                                    selection,
                                                )
                                            }
                                    }
                            }
                    }
                }
            }
        }, outcomesFeature)

        // Both failure kinds share one branch and show their message as a default screen toast.
        collect(outcomesFeature.toFlow()) { outcomeErrorFeature ->
            when (outcomeErrorFeature) {
                is OutcomeOperation.OutcomeFailure.FailedToAddOutcome,
                is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome,
                    -> {
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            message = outcomeErrorFeature.message,
                            type = ToastHost.Toast.ToastType.DefaultType
                        )
                    )
                }
            }
        }
    }

    /**
     * Ignores OutcomeClicked, which bindOutcomes turns into commands. It also keeps the view in
     * sync with both feature states.
     */
    private fun LifecycleScope.bindState() {
        collect(view.toActionsFlow()) { action ->
            when (action) {
                is SportsEventsFeature.Action.EventClicked -> {
                    // When config is null, event clicks are silently ignored. Otherwise the event
                    // id is packed into navigation arguments for the configured action.
                    config?.let { behaviorConfig ->
                        createAction(
                            config = behaviorConfig,
                            args = SportFullEventParam.buildArguments(action.eventId)
                        )
                            .let { navigationDispatcher.emit(it) }
                    }
                }

                is SportsEventsFeature.Action.OnVisibleEvents ->
                    lobbyEventsFeature.accept(
                        LobbyEventsFeature.Action.SubscribeOnEventsUpdate(eventsIds = action.visibleEventsIds)
                    )

                // Retry goes to the filters feature rather than the events feature.
                SportsEventsFeature.Action.SideEffect.OnRetryClick ->
                    lobbyFiltersFeature.accept(LobbyFiltersFeature.LobbyFiltersAction.ReloadAction)

                is SportsEventsFeature.Action.OutcomeClicked -> {}
            }
        }
        // The view is rebuilt whenever either the events state or the jalvedor state changes.
        // distinctUntilChanged skips pushing an equal result again.
        bind(
            combine(
                flow = lobbyEventsFeature.toStateFlow(),
                flow2 = outcomesFeature.toStateFlow()
            ) { state, jalvedorSelections ->
                stateMapper.createResult(
                    state,
                    jalvedorSelections,
                )
            }.filterNotNull().distinctUntilChanged(),
            view
        )
    }

    /**
     * Calls the parent attach before registering bindings. Both bind functions run as extensions
     * on the scope that startStop provides, so they are set up together within that block.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindState()
            bindOutcomes()
        }
    }
}
