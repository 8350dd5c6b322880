/*
 * Connects the markets screen to event info, scoreboard, market list and outcome features, with
 * all bindings set up inside the lifecycle's startStop block. Separate bindings collect the view's
 * callback flow, and each keeps only the events it owns: market list actions, outcome commands, an
 * event-info reload or navigation actions. Event-info effects and scoreboard status changes are
 * turned into market list actions, so the list tracks loading, loaded, not-found and failure
 * through event info. The view is rendered from the combined outcome and market list states, and
 * outcome add or delete failures appear as toasts.
 */
package app.markets

import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.outcome.toJalvedorSelection
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.action.BehaviorConfig
import scoreboard3.ScoreboardFeature
import sportevent2.SportEventInfoContract

class SportEventPresenter(
    private val view: MarketsContract,
    private val sportEventInfoFeature: SportEventInfoContract,
    private val scoreboardFeature: ScoreboardFeature,
    private val marketsListFeature: EventViewContract,
    private val outcomesFeature: OutcomeOperation,
    private val stateMapper: MarketStateMapper,
    private val toastDispatcher: ToastHost,
    private val navigationDispatcher: EffectDispatcher,
    private val firstConfig: BehaviorConfig?,
    private val secondConfig: BehaviorConfig?,
    private val thirdConfig: BehaviorConfig?,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            // Each view event type leads to an action in exactly one of these bindings, and the
            // other bindings map it to null or Unit, so no click is sent to two features.
            bindMarketSelection()
            bindSportEventInfo()
            bindScoreboardToMarkets()
            bindOutcomesState()
        }
    }

    private fun LifecycleScope.bindScoreboardToMarkets() {
        // Scoreboard status changes go to the same market list feature as the click actions below,
        // inside this scope.
        bindScoreboardState()
        view.callbackFlow().mapNotNull { event: MarketsContract.MarketEvent ->
            when (event) {
                // An empty-markets click reloads the market groups, while an error click reloads
                // only the markets.
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsEmptyClick -> EventViewContract.Action.ReloadMarketGroups
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsErrorClick -> EventViewContract.Action.ReloadMarkets
                is MarketsContract.MarketEvent.MarketGroupClick -> EventViewContract.Action.SelectMarketGroup(event.index)
                is MarketsContract.MarketEvent.MarketHeaderClick -> EventViewContract.Action.SwitchMarketExpandState(event.marketId)
                is MarketsContract.MarketEvent.MarketOutcomeClick -> null
                // Navigation and retry clicks are handled in bindMarketSelection and
                // bindSportEventInfo, so they are dropped here.
                MarketsContract.MarketEvent.SideEffectEvent.OnCancelClick,
                MarketsContract.MarketEvent.SideEffectEvent.OnFinishClick,
                MarketsContract.MarketEvent.SideEffectEvent.OnNotFoundClick,
                MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick -> null
            }
        } bindFeature marketsListFeature
    }

    private fun LifecycleScope.bindOutcomesState() {
        view.callbackFlow().mapNotNull { event: MarketsContract.MarketEvent ->
            when (event) {
                is MarketsContract.MarketEvent.MarketOutcomeClick -> {
                    // An outcome click is dropped without feedback unless event info is loaded,
                    // the markets state is loaded and both its filter and market list are loaded.
                    // A null outcome path or a selection that toJalvedorSelection cannot build is
                    // dropped the same way.
                    val loadedEvent =
                        sportEventInfoFeature.state as? SportEventInfoContract.State.Loaded ?: return@mapNotNull null
                    val marketsState =
                        marketsListFeature.state as? EventViewContract.ViewState.EventLoaded ?: return@mapNotNull null
                    val marketList = (marketsState.filter as? EventViewContract.ViewState.EventLoaded.FilterState.Loaded)
                        ?.markets as? EventViewContract.ViewState.EventLoaded.MarketListState.Loaded
                        ?: return@mapNotNull null
                    // The outcome path is looked up among the currently loaded markets, and a
                    // failed lookup gives null.
                    val selection = (marketList.currMarkets as List<MarketResponse>).toJalvedorSelection(event.outcomeId.path ?: return@mapNotNull null) ?: return@mapNotNull null
                    // Sport id and event id come from the market list's event info, while
                    // category, competitors and stage come from event info. Names and ids are
                    // mapped from the same competitor list, so index i of both refers to the same
                    // competitor.
                    OutcomeOperation.OutcomeCommand.SwitchOutcome(
                        sportId = marketsState.eventInfo.sportId,
                        categoryId = loadedEvent.eventInfo.category.id,
                        competitorsTranslation = loadedEvent.eventInfo.competitors.map { it.competitorName },
                        competitorsIds = loadedEvent.eventInfo.competitors.map { it.competitorId },
                        stage = loadedEvent.eventInfo.stage,
                        eventId = marketsState.eventInfo.eventId,
                        outcomeInfo = selection
                    )
                }
                is MarketsContract.MarketEvent.MarketHeaderClick -> null
                is MarketsContract.MarketEvent.MarketGroupClick -> null
                is MarketsContract.MarketEvent.SideEffectEvent -> null
            }
        } bindFeature outcomesFeature
        // Only add and delete failures react here, as a when statement with no else branch. Any
        // other outcome effect is collected and ignored.
        outcomesFeature.toFlow().bindCollect {
            when (it) {
                is OutcomeOperation.OutcomeFailure.FailedToAddOutcome,
                is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome -> {
                    // The failure's message is shown unchanged as a default screen toast.
                    toastDispatcher show ToastHost.Toast.ScreenToast(
                        message = it.message,
                        type = ToastHost.Toast.ToastType.DefaultType,
                    )
                }
            }
        }
    }

    private fun LifecycleScope.bindMarketSelection() {
        // Once both state flows have emitted, combine re-runs the mapper whenever either one
        // changes. The market list state is passed first and the outcome state second.
        combine(outcomesFeature.toStateFlow(), marketsListFeature.toStateFlow()) { outcomesState, state ->
            stateMapper.map(state, outcomesState)
        } bindView view

        view.callbackFlow().bindCollect {
            when (it) {
                // Cancel, finish and not-found each emit a navigation action built from their own
                // config, if that config yields one.
                MarketsContract.MarketEvent.SideEffectEvent.OnCancelClick -> {
                    secondConfig?.createAction()?.let { action -> navigationDispatcher emit action }
                }
                MarketsContract.MarketEvent.SideEffectEvent.OnFinishClick -> {
                    firstConfig?.createAction()?.let { action -> navigationDispatcher emit action }
                }
                MarketsContract.MarketEvent.SideEffectEvent.OnNotFoundClick -> {
                    thirdConfig?.createAction()?.let { action -> navigationDispatcher emit action }
                }
                // Retry is acted on in bindSportEventInfo, and the markets, group, header and
                // outcome clicks are acted on in the other bindings.
                MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick -> Unit // Do nothing
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsEmptyClick -> Unit // Do nothing
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsErrorClick -> Unit // Do nothing
                is MarketsContract.MarketEvent.MarketGroupClick -> Unit // Do nothing
                is MarketsContract.MarketEvent.MarketHeaderClick -> Unit // Do nothing
                is MarketsContract.MarketEvent.MarketOutcomeClick -> Unit // Do nothing
            }
        }
    }

    private fun LifecycleScope.bindSportEventInfo() {
        // Event-info effects are bound before the retry intent, so the effects of a reload reach
        // the market list through bindSportEventState.
        bindSportEventState()
        view.callbackFlow().mapNotNull { event: MarketsContract.MarketEvent ->
            when (event) {
                MarketsContract.MarketEvent.SideEffectEvent.OnCancelClick -> null
                MarketsContract.MarketEvent.SideEffectEvent.OnFinishClick -> null
                MarketsContract.MarketEvent.SideEffectEvent.OnNotFoundClick -> null
                // Retry is the only event that becomes an event-info intent, and it reloads the
                // event info.
                MarketsContract.MarketEvent.SideEffectEvent.OnRetryClick -> SportEventInfoContract.Intent.Reload
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsEmptyClick -> null
                MarketsContract.MarketEvent.SideEffectEvent.OnMarketsErrorClick -> null
                is MarketsContract.MarketEvent.MarketGroupClick -> null
                is MarketsContract.MarketEvent.MarketHeaderClick -> null
                is MarketsContract.MarketEvent.MarketOutcomeClick -> null
            }
        } bindFeature sportEventInfoFeature
    }

    private fun LifecycleScope.bindScoreboardState() {
        // The scoreboard has one event type, so map is used instead of mapNotNull: every status
        // change becomes an EventStatusChanged action.
        scoreboardFeature.toFlow().map {
            when (it) {
                is ScoreboardFeature.Event.EventStatusChanged ->
                    EventViewContract.Action.EventStatusChanged(it.eventStatus)
            }

        } bindFeature marketsListFeature
    }

    private fun LifecycleScope.bindSportEventState() {
        // Each event-info effect becomes exactly one market list action. For example, OnLoaded
        // whose info has id 7, sportId 1 and some status becomes EventLoaded(7, 1, status), passed
        // in that positional order.
        sportEventInfoFeature.toFlow().map {
            when (it) {
                SportEventInfoContract.Effect.OnLoading -> {
                    EventViewContract.Action.EventLoading
                }
                is SportEventInfoContract.Effect.OnLoaded -> {
                    EventViewContract.Action.EventLoaded(
                        it.eventInfo.id,
                        it.eventInfo.sportId,
                        it.eventInfo.status,
                    )
                }
                // A missing event and an unknown error map to separate actions, so the market list
                // can tell a not-found event from a failed load.
                SportEventInfoContract.Effect.ErrorEffect.EventNotFounded -> {
                    EventViewContract.Action.EventNotFounded
                }
                SportEventInfoContract.Effect.ErrorEffect.Unknown -> {
                    EventViewContract.Action.EventLoadingFailed
                }
            }
        } bindFeature marketsListFeature
    }
}
