/*
 * Drives a bet details screen that shows one bet item. The relayed bet is merged with the latest
 * scoreboard, cashout and zenterix feature state and rendered. View clicks and feature news become
 * feature intents, navigation actions and toasts. Each relayed bet first tells the scoreboard and
 * cashout features what to watch, and the combined stream then renders the merged result. The only
 * shared mutable state is currentBet: the render stream writes it, and the zenterix click and
 * confirmation handlers read it. attach registers the pause and resume observers and then starts
 * all four bindings inside startStop.
 */
package app.jalvedor.details

import app.dravenor.network.ZenterixContract
import app.dravenor.ui.DraveNorComponent
import app.dravenor.ui.DraveNorItemMapper
import app.cashout.CashoutContract
import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow
import app.navigation2.EffectDispatcher
import app.relay.DetailParamRelayObserver
import app.toast.ToastHost
import flags.state.LifecycleBinder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.history.details_v3.BetDetailsAppearanceConfigV3
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.block.subs.bet_history.base.betId
import pm.tech.block.subs.bet_history.base.eventId
import pm.tech.block.subs.bet_history.base.updateBetCashout
import pm.tech.block.subs.bet_history.base.updateBetScoreboards
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardContract

/**
 * All collaborators are injected. parentScopeId is used only as a parameter of the zenterix
 * confirmation action.
 */
internal class BetDetailsPresenter(
    private val view: DraveNorComponent,
    private val mapper: DraveNorItemMapper,
    private val config: BetDetailsAppearanceConfigV3,
    private val scoreBoardsFeature: ScoreBoardContract,
    private val cashoutFeature: CashoutContract,
    private val navigationDispatcher: EffectDispatcher,
    private val toastDispatcher: ToastHost,
    private val detailParamRelayObserver: DetailParamRelayObserver,
    private val zenterixFeature: ZenterixContract,
    private val parentScopeId: String,
) : LifecycleBinder {

    /**
     * Last bet built by the details stream, with scoreboards and cashouts merged in. It stays null
     * until that stream first emits, so zenterix clicks and confirmation events before then are
     * dropped.
     */
    private var currentBet: Bet? = null

    /**
     * For every relayed bet, builds a map from live event id to sport id and hands it to the
     * scoreboard feature. For example, with three events where two are live and one of those has
     * no sportId, the map has a single entry. With no live events, an empty map is still sent. If
     * two live events share an eventId, toMap keeps the later one. Cashout observation is then
     * requested for this bet id alone.
     */
    private fun bindBetEvents(scope: LifecycleScope) {
        scope.collect(detailParamRelayObserver.observe()) { bet ->
            bet
                .events
                .filter { it.isLive }
                .mapNotNull { event -> event.sportId?.let { event.eventId to it } }
                .toMap()
                .let { eventsMap ->
                    scoreBoardsFeature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardsChanged(eventsMap))
                }
            cashoutFeature.accept(CashoutContract.Intent.ObserveCashoutAction(listOf(bet.betId)))
        }
    }

    private fun bindZenterixEvents(scope: LifecycleScope) {
        // Each event is handled as it arrives. Only the confirmation branch depends on currentBet;
        // success and failure use config alone.
        scope.collect(zenterixFeature.toFlow()) { event ->
            when (event) {
                is ZenterixContract.ZenterixEvent.ShowConfirmationDialog -> {
                    currentBet?.let { dispatchZenterixAction(it, event.existingBetsCount) }
                }
                is ZenterixContract.ZenterixEvent.ZenterixSuccessful -> {
                    // Navigation after a successful zenterix happens only when the config defines
                    // a button action. Otherwise success has no visible effect here.
                    config.cardArea.zenterixConfig?.button?.action?.let {
                        navigationDispatcher.emit(createAction(it))
                    }
                }
                is ZenterixContract.ZenterixEvent.FailedToZenterix -> {
                    // The failure toast is shown only if its text is configured, so a missing text
                    // silences the failure.
                    config.cardArea.zenterixConfig?.failedToZenterixToastText?.let { text ->
                        toastDispatcher.show(
                            ToastHost.Toast.ScreenToast(
                                type = ToastHost.Toast.ToastType.DefaultType,
                                message = text
                            )
                        )
                    }
                }
            }
        }
    }

    private fun dispatchZenterixAction(bet: Bet, existingBetsCount: Int) {
        // Confirmation is offered only when the bet has a raw response, the same input the zenterix
        // click needs.
        bet.rawBetResponse?.let {
            config.cardArea.zenterixConfig?.confirmAction?.let {
                // The existing bet count comes from the event, not from this presenter. bet_id and
                // scopeId let the confirmation action target this bet within the parent scope.
                navigationDispatcher.emit(
                    createAction(
                        rawAction = it,
                        extraParameters = mapOf(
                            "item_count" to existingBetsCount,
                            "bet_id" to bet.betId,
                            "scopeId" to parentScopeId
                        )
                    )
                )
            }
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    private fun bindCashoutStatus(scope: LifecycleScope) {
        // Each news item is paired once with the latest bet; a new bet does not replay earlier
        // news. The betId checks below ignore results that belong to other bets.
        scope.collect(
            detailParamRelayObserver.observe().flatMapLatest { bet ->
                cashoutFeature.toFlow().map { bet to it }
            }
        ) { (bet, cashoutResult) ->
            when (cashoutResult) {
                is CashoutContract.News.BetCashedOut -> {
                    // A successful cashout navigates with onCashedOutAction first and then shows
                    // an accent root toast.
                    if (cashoutResult.betId == bet.betId) {
                        navigationDispatcher.emit(createAction(config.onCashedOutAction))
                        toastDispatcher.show(
                            ToastHost.Toast.RootToast(
                                type = ToastHost.Toast.ToastType.AccentType,
                                message = config.cardArea.cashoutSuccessToastText
                            )
                        )
                    }
                }
                is CashoutContract.News.FailedToCashout -> {
                    if (cashoutResult.betId == bet.betId) {
                        toastDispatcher.show(
                            ToastHost.Toast.RootToast(
                                type = ToastHost.Toast.ToastType.DefaultType,
                                message = config.cardArea.cashoutFailureToastText
                            )
                        )
                    }
                }
                // Unlike the two cases above, this result carries no bet id. It opens the default
                // cashout action whichever bet is shown.
                CashoutContract.News.CashoutCompleteAll -> {
                    openDefaultAction()
                }
            }
        }
    }

    private fun bindBetDetailsStream(scope: LifecycleScope) {
        // combine emits nothing until all four sources have produced a value. After that, any
        // source change rebuilds the item from the latest bet. currentBet is assigned inside
        // combine, so it always matches the most recently rendered item. The zenterix spinner is
        // shown only when loadingBetId equals this bet's id.
        scope.bind(
            combine(
                detailParamRelayObserver.observe(),
                scoreBoardsFeature.toStateFlow(),
                cashoutFeature.toStateFlow(),
                zenterixFeature.toStateFlow()
            ) { bet, scoreBoardState, cashoutState, zenterixState ->
                bet
                    .updateBetScoreboards(scoreBoardState.items)
                    .updateBetCashout(
                        possibleCashouts = cashoutState.possibleCashouts,
                        processingCashouts = cashoutState.processingCashouts
                    )
                    .also { currentBet = it } to zenterixState.loadingBetId
            }.map { (bet, loadingBetId) ->
                mapper.toItem(
                    bet = bet,
                    isZenterixLoading = bet.betId == loadingBetId,
                    isZenteRixVisible = true,
                )
            }
        ) { item ->
            view.render(
                DraveNorComponent.DraveNorState.Loaded(
                    listOf(item),
                    loadingMore = false,
                    mode = DraveNorComponent.DraveNorState.Loaded.LoadMode.Full
                )
            )
        }

        // Only cashout and zenterix clicks act. Bottom-reached, outcome and share events are
        // consumed and ignored, since a single item is shown.
        scope.collect(view.callbackFlow()) {
            when (it) {
                is DraveNorComponent.DraveNorEvent.CashoutClicked -> {
                    cashoutFeature.accept(CashoutContract.Intent.CashoutRequest(it.betId))
                    // Navigation follows the cashout request at once, without waiting for its News
                    // result.
                    openDefaultAction()
                }
                DraveNorComponent.DraveNorEvent.BottomReached -> Unit
                is DraveNorComponent.DraveNorEvent.OutcomesClicked -> Unit
                is DraveNorComponent.DraveNorEvent.ShareClicked -> Unit
                is DraveNorComponent.DraveNorEvent.ZenterixClicked -> {
                    // Zenterix needs both a merged bet and its raw response. Otherwise the click is
                    // ignored.
                    val bet = currentBet ?: return@collect
                    val rawBetResponse = bet.rawBetResponse ?: return@collect
                    zenterixFeature.accept(ZenterixContract.ZenterixAction.Zenterix(bet.betId, rawBetResponse))
                }
            }
        }
    }

    /**
     * Pause and resume are registered as two separate observers, so each reacts to one transition
     * only.
     */
    private fun registerLifecycleCallbacks(lifecycle: Lifecycle) {
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // While paused, scoreboard updates stop and cashout receives CashoutAllAction.
            override fun onPause() {
                scoreBoardsFeature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardStop)
                cashoutFeature.accept(CashoutContract.Intent.CashoutAllAction)
            }
        })

        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // On resume, scoreboards are refreshed and cashout receives ObserveAllAction.
            override fun onResume() {
                scoreBoardsFeature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardRefresh)
                cashoutFeature.accept(CashoutContract.Intent.ObserveAllAction)
            }
        })
    }

    /**
     * Shared by the cashout click and CashoutCompleteAll. It does nothing when the cashout button
     * has no action.
     */
    private fun openDefaultAction() {
        config.cardArea.cashoutButton.action?.let {
            navigationDispatcher.emit(createAction(it))
        }
    }

    /**
     * The pause and resume observers are added before the bindings start. The four bindings share
     * the scope given by startStop, so they start and stop together.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        registerLifecycleCallbacks(lifecycle)
        lifecycle.startStop {
            bindBetEvents(this)
            bindBetDetailsStream(this)
            bindCashoutStatus(this)
            bindZenterixEvents(this)
        }
    }
}
