/*
 * Presenter for a league events screen that links the view, the events feature, the
 * outcome-selection feature and the live-update player over a host lifecycle. attach splits the
 * work into two lifecycle windows: rendering, navigation, refresh and outcome handling are bound
 * between start and stop, while live-update Reset/Start commands are bound between create and
 * destroy. View actions come from view.callbackFlow, which is collected separately by
 * bindOutcomesFlows and twice by bindNavigationActions, and each collector handles its own subset
 * of actions and drops the rest. Pause and resume callbacks are forwarded to liveUpdateFeature as
 * Pause and Resume commands.
 */
package pm.tech.block.sports_league_events

import app.component.param.createAction
import flags.state.LifecycleBinder
import app.selvara.LifecycleScope
import binding.createDestroy
import binding.startStop
import app.header.content.callbackFlow
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import header.HeaderSubtitledEvent
import header.HeaderSubtitledEventEmitter
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import cashout.feature.PlayerState
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.jalvedor.outcome.toJalvedorSelection
import app.jalvedor.outcome.OutcomeOperation
import pm.tech.block.subs.sports.scoreboard.data.CompetitorResponse
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam
import app.sports.events.StateMapper
import app.toast.ToastHost

@Suppress("TooManyFunctions")
internal class SportsJalsaTroPresenter(
    private val view: JalsaTroContract,
    private val config: SportsJalsaTroAppearanceConfig,
    private val jalsaTroFeature: JalsaTroFeature,
    private val outcomesFeature: OutcomeOperation,
    private val liveUpdateFeature: PlayerState,
    private val stateMapper: StateMapper,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val subtitledEventEmitter: HeaderSubtitledEventEmitter
) : LifecycleBinder {

    /**
     * super.attach runs before any binding, so the base binder is attached before the extension
     * scopes are used. The live-update subscription sits in the create/destroy window, which is
     * the only binding that can still deliver commands between stop and start.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            bindRefreshKick()
            bindNavigationActions()
            bindLiveUpdateStateFlows()
            bindOutcomesFlows()
        }
        lifecycle.createDestroy {
            bindLiveUpdateSubscription()
        }
        val keepSubscribed = true
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onPause() {
                    liveUpdateFeature.accept(PlayerState.Command.Pause.INSTANCE)
                    if (!keepSubscribed) {
                        lifecycle.removeObserver(this)
                    }
                }
            }
        )
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onResume() {
                    liveUpdateFeature.accept(PlayerState.Command.Resume.INSTANCE)
                }
            }
        )
    }

    /**
     * combine emits only after both features have produced a state, and then again whenever either
     * one changes. Each pair is mapped by stateMapper and then rendered, so the view always sees
     * the events and the outcome selections together.
     */
    private fun LifecycleScope.bindLiveUpdateStateFlows() {
        combine(
            jalsaTroFeature.toStateFlow(),
            outcomesFeature.toStateFlow()
        ) { state, outcomeState ->
            stateMapper.mapState(state, outcomeState)
        }.render(view)
        // The when covers every event type, and OnInitialEventsLoading is deliberately a no-op
        // here because bindLiveUpdateSubscription turns it into a Reset.
        jalsaTroFeature.toFlow().collectWith {
            when(it) {
                JalsaTroFeature.Event.OnInitialEventsLoading ->
                    Unit
                // Only the configured error title is shown, and the second argument is passed as
                // null.
                JalsaTroFeature.Event.OnInitialEventsLoadingError ->
                    subtitledEventEmitter.emit(
                        HeaderSubtitledEvent.Error(config.eventsConfig.headerErrorTitle, null)
                    )
                is JalsaTroFeature.Event.OnEventsLoaded -> subtitledEventEmitter.emit(
                    HeaderSubtitledEvent.Loaded(
                        titlePlaceholder = it.sportName,
                        subtitle = it.tournamentName
                    )
                )
                is JalsaTroFeature.Event.OnNextEventsLoadingError ->
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = config.eventsConfig.paginationErrorText
                        )
                    )
            }
        }
    }

    /**
     * Maps feature events onto player commands: a new initial load sends Reset, and any successful
     * load sends Start. Both error events map to null, which mapNotNull removes, so a failure
     * sends nothing to liveUpdateFeature.
     */
    private fun LifecycleScope.bindLiveUpdateSubscription() {
        jalsaTroFeature.toFlow()
            .mapNotNull {
                when(it) {
                    JalsaTroFeature.Event.OnInitialEventsLoadingError,
                    JalsaTroFeature.Event.OnNextEventsLoadingError ->
                        null
                    JalsaTroFeature.Event.OnInitialEventsLoading ->
                        PlayerState.Command.Reset.INSTANCE
                    is JalsaTroFeature.Event.OnEventsLoaded ->
                        PlayerState.Command.Start.INSTANCE
                }
            }.collectFor(liveUpdateFeature)
    }

    private fun LifecycleScope.bindOutcomesFlows() {
        view.callbackFlow()
            .mapNotNull { action ->
                when(action) {
                    is JalsaTroContract.Action.OutcomeClicked -> {
                        // A click whose outcome id has no path is dropped.
                        val path = action.outcomeId.path ?: return@mapNotNull null
                        // Reads the feature's current state at click time instead of a collected
                        // value, so clicks that arrive before the state is Loaded are ignored.
                        val state = jalsaTroFeature.state
                        if (state is JalsaTroFeature.State.Loaded) {
                            val currEvents = state.currEvents
                            // The path indexes into currEvents. For example, tournamentIndex 1
                            // with eventIndex 0 selects the first event of the second tournament.
                            // Any index out of range returns null and the click is dropped.
                            val item = currEvents.getOrNull(path.tournamentIndex) ?: return@mapNotNull null
                            val event = item.events.getOrNull(path.eventIndex) ?: return@mapNotNull null
                            // toJalvedorSelection resolves the path against the event's markets,
                            // and a null result also drops the click.
                            val outcomeData = event.markets.toJalvedorSelection(path) ?: return@mapNotNull null
                            // Competitor names and ids come from the same list in the same order,
                            // so their positions line up.
                            OutcomeOperation.OutcomeCommand.SwitchOutcome(
                                sportId = event.sportId,
                                categoryId = item.category.id,
                                competitorsTranslation = event.competitors.map(CompetitorResponse::competitorName),
                                competitorsIds = event.competitors.map(CompetitorResponse::competitorId),
                                stage = event.stage,
                                eventId = event.id,
                                outcomeInfo = outcomeData
                            )
                        } else {
                            null
                        }
                    }
                    // Every other action maps to null, so only resolved outcome clicks reach
                    // outcomesFeature.
                    JalsaTroContract.Action.SideEffect.OnViewAllClick,
                    is JalsaTroContract.Action.EventClicked,
                    is JalsaTroContract.Action.OnLoadMore,
                    JalsaTroContract.Action.SideEffect.OnRetryClick,
                    is JalsaTroContract.Action.OnVisibleEvents,
                    -> null
                }
            }
            .collectFor(outcomesFeature)
        // Both add and delete failures show a default screen toast that carries the failure's own
        // message.
        outcomesFeature.toFlow()
            .collectWith {
                when(it) {
                    is OutcomeOperation.OutcomeFailure.FailedToAddOutcome,
                    is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome -> {
                        toastDispatcher.show(ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.DefaultType,
                            message = it.message
                        ))
                    }
                }
            }
    }

    /**
     * Each refresh event becomes ReloadEvents, which is the same action a retry click sends.
     */
    private fun LifecycleScope.bindRefreshKick() {
        refreshKicker.events()
            .map { JalsaTroFeature.Action.ReloadEvents }
            .collectFor(jalsaTroFeature)
    }

    private fun LifecycleScope.bindNavigationActions() {
        // This first collector only performs navigation. An event click opens the configured
        // full-event screen with arguments built from the event id. A view-all click emits an
        // action only when the empty-state button has a behavior; otherwise nothing happens.
        view.callbackFlow()
            .collectWith { action ->
                when (action) {
                    is JalsaTroContract.Action.OutcomeClicked,
                    is JalsaTroContract.Action.OnVisibleEvents,
                    is JalsaTroContract.Action.OnLoadMore,
                    is JalsaTroContract.Action.SideEffect.OnRetryClick -> Unit
                    is JalsaTroContract.Action.EventClicked ->
                        navigationDispatcher.emit(
                            createAction(
                                config = config.eventsConfig.openSportEvent,
                                args = SportFullEventParam.buildArguments(action.eventId)
                            )
                        )
                    is JalsaTroContract.Action.SideEffect.OnViewAllClick ->
                        config.eventsConfig.emptyState.button.behavior?.let { createAction(it) }
                            ?.let(navigationDispatcher::emit)
                }
            }
        // This second, independent collection of the same view flow turns actions into feature
        // actions, so a single click can be handled by both collectors.
        view.callbackFlow()
            .mapNotNull { action ->
                when (action) {
                    is JalsaTroContract.Action.OnVisibleEvents ->
                        JalsaTroFeature.Action.SubscribeOnEventsUpdate(
                            action.visibleEventsIds
                        )
                    is JalsaTroContract.Action.EventClicked,
                    is JalsaTroContract.Action.OutcomeClicked,
                    is JalsaTroContract.Action.SideEffect.OnViewAllClick -> null
                    // OnLoadMore asks the feature for the next page. A failure there comes back as
                    // OnNextEventsLoadingError and is shown as a toast.
                    JalsaTroContract.Action.OnLoadMore ->
                        JalsaTroFeature.Action.LoadMoreEvents
                    // Retry reloads from the start, and the resulting OnInitialEventsLoading
                    // causes the live-update player to be Reset.
                    JalsaTroContract.Action.SideEffect.OnRetryClick ->
                        JalsaTroFeature.Action.ReloadEvents
                }
            }
            .collectFor(jalsaTroFeature)
    }
}
