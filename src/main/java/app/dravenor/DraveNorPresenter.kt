/*
 * Acts as the hub of the bet history screen: it listens to the history feature's labels and turns
 * them into intents for the share, cashout, scoreboard and countdown features. It also merges the
 * states of five features into view models and turns view events into feature intents or
 * navigation. The merged bet list is kept in cachedBets, written by the state pipeline and read by
 * the click handlers that need a full Bet. Lifecycle observers send start and stop intents to the
 * cashout and scoreboard features. Most bindings live in the createDestroy scope, while the
 * refresh binding is placed in the startStop scope.
 */
package app.dravenor

import actions.asAction
import actions.asActionWith
import android.content.Intent
import app.cashout.CashoutContract
import lanlaro.countdown.CountdownContract
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.selvara.startStop
import app.header.component.IntegrationHost
import app.header.component.IntegrationPointHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.serialization.json.Json
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import pm.tech.block.jalvedor.history_v4.BetsHistoryAppearanceConfigV4
import pm.tech.block.subs.bet_history.base.Bet
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import pm.tech.block.subs.bet_history.base.DraveNorV2Mapper
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.bet_history.base.updateBetScoreboards
import pm.tech.block.subs.bet_history.base.updateCashout
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardContract
import flags.state.LifecycleBinder
import app.dravenor.network.ZenterixContract
import relay.DetailParamRelayEmitter
import app.elrevia.RenroLio
import store.labels
import store.states
import app.toast.ToastHost
import app.dravenor.ui.DraveNorComponent
import app.dravenor.ui.DraveNorItemMapper
import views.events

/**
 * Presenter of the bet history screen. Connects the history, cashout, scoreboard,
 * share, zenterix and header countdown features with the view and routes their
 * side effects to toasts and navigation.
 */
class DraveNorPresenter(
    private val historyFeature: DraveNorFeature,
    private val betShareFeature: RenroLio,
    private val view: DraveNorComponent,
    private val config: BetsHistoryAppearanceConfigV4,
    private val navigationDispatcher: EffectDispatcher,
    private val cashoutFeature: CashoutContract,
    private val scoreBoardsFeature: ScoreBoardContract,
    private val headerCountdownFeature: CountdownContract,
    private val draveNorItemsMapper: DraveNorItemMapper,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val screenScope: String,
    private val detailParamRelayEmitter: DetailParamRelayEmitter,
    private val zenterixFeature: ZenterixContract
) : LifecycleBinder, IntegrationHost by IntegrationPointHolder() {

    /**
     * Holds the bets of the last merged snapshot, with cashout and scoreboard data applied, or an
     * empty list while loading or on error. Only openBetDetail and the ZenterixClicked handler
     * read it, so clicks are matched against the list the view last received.
     */
    private val cachedBets = MutableStateFlow<List<Bet>>(emptyList())

    override fun attach(lifecycle: Lifecycle) {
        // LifecycleBinder's attach is named with an explicit super qualifier because the class
        // also delegates IntegrationHost.
        super<LifecycleBinder>.attach(lifecycle)
        // The observers are added before the createDestroy and startStop blocks are registered.
        observeLifecycle(lifecycle)
        lifecycle.createDestroy {
            bindShareState(this)
            bindCashoutState(this)
            bindScoreboard(this)
            bindHeaderCountdown(this)
            bindBetListActions(this)
            bindBetsState(this)
            bindEffects(this)
            bindZenterixEffects(this)
        }
        lifecycle.startStop {
            bindRefresh(this)
        }
    }

    private fun observeLifecycle(lifecycle: Lifecycle) {
        // The listener is built with delegate set to true, so it never removes itself and sends
        // ObserveAllAction and ScoreBoardRefresh on every start, not just the first.
        lifecycle.addObserver(LifecycleListener(true, lifecycle, this))
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // This is the stop-side counterpart of the start listener. It sends CashoutAllAction
            // and ScoreBoardStop each time the lifecycle stops.
            override fun onStop() {
                cashoutFeature.accept(CashoutContract.Intent.CashoutAllAction)
                scoreBoardsFeature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardStop)
            }
        })
    }

    private fun bindShareState(scope: LifecycleScope) {
        // Two history labels lead to a share request: a prepared request body uses the first link
        // intent, and a prepared history item is serialized to a JSON element for the V2 intent.
        // Every other label maps to null and is dropped by mapNotNull.
        scope.bind(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.OnBetShareReqBodyPrepared -> RenroLio.Intent.GetDraveNorShareLink(event.betId, event.shareCodeReqBody)
                    is DraveNorFeature.Event.OnDraveNorItemPrepared -> RenroLio.Intent.GetDraveNorShareLinkV2(
                        event.betId,
                        Json.encodeToJsonElement(DraveNorResponseV2.DraveNorItem.serializer(), event.draveNorItem)
                    )

                    else -> null
                }
            },
            betShareFeature
        )
    }

    private fun bindCashoutState(scope: LifecycleScope) {
        // The history type is read from the feature's current state when a BetsUpdated label
        // arrives. For example, an update with ids [a, b] on open history sends
        // ObserveCashoutAction([a, b]), while the same update on another history type sends
        // nothing.
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.BetsUpdated ->
                        if (historyFeature.state.historyType.isOpen()) {
                            CashoutContract.Intent.ObserveCashoutAction(event.betIds)
                        } else {
                            null
                        }

                    else -> null
                }
            },
            cashoutFeature
        )
    }

    private fun bindHeaderCountdown(scope: LifecycleScope) {
        // Any change of history type hides the header countdown, whatever the new type is.
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.HistoryTypeChanged -> CountdownContract.CountdownIntent.HideCountdown
                    else -> null
                }
            },
            headerCountdownFeature
        )
        // A scoreboard update shows the countdown with the update's next interval only while the
        // history is open, so after switching away it stays hidden.
        scope.collectInto(
            scoreBoardsFeature.labels.mapNotNull { effect ->
                when (effect) {
                    is ScoreBoardContract.ScoreBoardEffect.OnScoreboardsUpdated ->
                        if (historyFeature.state.historyType.isOpen()) {
                            CountdownContract.CountdownIntent.ShowCountdown(effect.nextUpdateInterval)
                        } else {
                            null
                        }
                }
            },
            headerCountdownFeature
        )
    }

    private fun bindScoreboard(scope: LifecycleScope) {
        // Each BetsUpdated label forwards its scoreboard payload with the same keys, each value
        // replaced by its toString form. This runs for every history type, unlike the cashout
        // binding.
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.BetsUpdated ->
                        ScoreBoardContract.ScoreBoardEvent.ScoreBoardsChanged(event.scoreboardsPayload.mapValues { it.value.toString() })

                    else -> null
                }
            },
            scoreBoardsFeature
        )
    }

    private fun bindEffects(scope: LifecycleScope) {
        // Only FailedToLoadMore is handled here; the other history labels are consumed by the
        // bindings above.
        scope.collect(historyFeature.labels) { event ->
            when (event) {
                DraveNorFeature.Event.FailedToLoadMore -> {
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(type = ToastHost.Toast.ToastType.Error, message = config.failedToLoadNext)
                    )
                }

                else -> Unit
            }
        }

        scope.collect(cashoutFeature.labels) { event ->
            when (event) {
                // Finishing a cash out of all bets leads to the same navigation as the cashout
                // button click, through openDefaultBehavior.
                CashoutContract.News.CashoutCompleteAll -> openDefaultBehavior()

                is CashoutContract.News.BetCashedOut -> {
                    // The cashed-out bet is removed from the history feature before the success
                    // toast is shown.
                    historyFeature.accept(DraveNorFeature.Intent.RemoveBet(betId = event.betId))
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(
                            type = ToastHost.Toast.ToastType.Success,
                            message = config.cardArea.cashoutSuccessToastText
                        )
                    )
                }

                is CashoutContract.News.FailedToCashout -> toastDispatcher.show(
                    ToastHost.Toast.ScreenToast(
                        type = ToastHost.Toast.ToastType.Error,
                        message = config.cardArea.cashoutFailureToastText
                    )
                )
            }
        }

        // A share link error shows its own message as the toast text instead of a configured one.
        scope.collect(betShareFeature.labels) { event ->
            when (event) {
                is RenroLio.Event.OnGetDraveNorShareLinkError -> {
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(type = ToastHost.Toast.ToastType.Error, message = event.message)
                    )
                }

                is RenroLio.Event.OnGetDraveNorShareLinkSuccess -> integrationPoint.addListener {
                    // A plain-text send intent is built with the link as its text and wrapped in a
                    // chooser with a null title. The chooser intent is the result of the listener
                    // lambda handed to the integration point.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, event.link)
                    intent.type = "text/plain"
                    Intent.createChooser(intent, null)
                }

                else -> Unit
            }
        }
    }

    private fun bindBetsState(scope: LifecycleScope) {
        // combine emits only after each of the five flows has emitted at least once, then emits
        // again whenever any of them changes. A cashout offer change therefore rebuilds every
        // card.
        val models = combine(
            historyFeature.states,
            cashoutFeature.states,
            scoreBoardsFeature.states,
            betShareFeature.states,
            zenterixFeature.states
        ) { historyState, cashoutState, scoreboardState, shareState, zenterixState ->
            BetsSnapshot(historyState, historyState.items, shareState, zenterixState, cashoutState, scoreboardState)
        }.onEach { snapshot ->
            when (val content = snapshot.content) {
                is DraveNorFeature.State.Items.Loaded -> cachedBets.value = snapshot.bets
                // Clearing the cache here means clicks that arrive during loading or after an
                // error find no bet and are ignored.
                DraveNorFeature.State.Items.Loading, DraveNorFeature.State.Items.ErrorState -> cachedBets.value = emptyList()
            }
        }.mapNotNull { snapshot ->
            when (val content = snapshot.content) {
                // An error yields no model: the block shows the error state instead of the list.
                DraveNorFeature.State.Items.ErrorState -> null

                is DraveNorFeature.State.Items.Loaded -> DraveNorComponent.DraveNorState.Loaded(
                    snapshot.bets.map { bet ->
                        draveNorItemsMapper.createCard(
                            bet,
                            snapshot.sharingBetId == bet.localId,
                            snapshot.zenterixBetId == bet.localId,
                            false
                        )
                    },
                    content.loadingMore,
                    DraveNorComponent.DraveNorState.Loaded.LoadMode.Preview(snapshot.historyType.isOpen())
                )

                // Loading maps to the view's Loading state, unlike ErrorState, which emits
                // nothing.
                DraveNorFeature.State.Items.Loading -> DraveNorComponent.DraveNorState.Loading
            }
        }
        scope.collectInto(models, view)
    }

    private fun bindBetListActions(scope: LifecycleScope) {
        // BottomReached is turned into a LoadMore intent by this first binding. The second
        // collection below ignores it, so the same event is not handled twice.
        scope.collectInto(
            view.events.mapNotNull { action ->
                when (action) {
                    DraveNorComponent.DraveNorEvent.BottomReached -> DraveNorFeature.Intent.LoadMore
                    else -> null
                }
            },
            historyFeature
        )
        scope.collect(view.events) { action ->
            when (action) {
                DraveNorComponent.DraveNorEvent.BottomReached -> Unit

                is DraveNorComponent.DraveNorEvent.OutcomesClicked -> openBetDetail(action)

                is DraveNorComponent.DraveNorEvent.CashoutClicked -> {
                    // The cashout request is sent and the default navigation is started right
                    // away, without waiting for the cashout result.
                    cashoutFeature.accept(CashoutContract.Intent.CashoutRequest(action.betId))
                    openDefaultBehavior()
                }

                is DraveNorComponent.DraveNorEvent.ShareClicked -> {
                    // Sharing starts in the history feature. Its prepared label then reaches the
                    // share feature through bindShareState, and the result comes back through the
                    // share labels in bindEffects.
                    historyFeature.accept(DraveNorFeature.Intent.PrepareBetShare(action.betId))
                }

                is DraveNorComponent.DraveNorEvent.ZenterixClicked -> {
                    // The click is dropped if the bet is not in the cache, for example while
                    // loading. It is also dropped if the bet has no zenterix code.
                    val bet = cachedBets.value.firstOrNull { it.localId == action.betId } ?: return@collect
                    val zenterixCode = bet.rawBetResponse ?: return@collect
                    zenterixFeature.accept(ZenterixContract.ZenterixAction.Zenterix(bet.localId, zenterixCode))
                }
            }
        }
    }

    private fun bindZenterixEffects(scope: LifecycleScope) {
        // Each zenterix label is handled by its own branch; the confirmation request leads to
        // navigation and not to an intent back to the feature.
        scope.collect(zenterixFeature.labels) { event ->
            when (event) {
                is ZenterixContract.ZenterixEvent.FailedToZenterix -> {
                    // If no zenterix error text is configured, the failure shows no toast.
                    val zenterixError = config.cardArea.zenterixConfig
                        ?.failedToZenterixToastText
                        ?: return@collect
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(type = ToastHost.Toast.ToastType.Error, message = zenterixError)
                    )
                }

                is ZenterixContract.ZenterixEvent.ShowConfirmationDialog -> {
                    // The bet id and the count of existing bets from the event become navigation
                    // parameters in openZenterix.
                    openZenterix(event.betId, event.existingBetsCount)
                }

                is ZenterixContract.ZenterixEvent.ZenterixSuccessful -> {
                    // Navigation after a successful zenterix happens only when a success button
                    // behavior is configured.
                    config.cardArea.zenterixConfig?.button?.behavior?.let {
                        navigationDispatcher.dispatch(it.asAction())
                    }
                }
            }
        }
    }

    private fun bindRefresh(scope: LifecycleScope) {
        // The binding lives in the startStop scope, unlike all the other bindings, and each
        // refresh kick becomes a Reload intent whatever value the kick carries.
        scope.bind(refreshKicker.events().map { DraveNorFeature.Intent.Reload }, historyFeature)
    }

    private fun openBetDetail(action: DraveNorComponent.DraveNorEvent.OutcomesClicked) {
        // The bet is looked up in the cache by localId; if it is missing, nothing is emitted and
        // no navigation happens.
        val bet = cachedBets.value.firstOrNull { it.localId == action.betId } ?: return
        // The full merged bet is emitted through the relay before the navigation is dispatched.
        // The navigation parameters carry only the screen scope id.
        detailParamRelayEmitter.emit(bet)
        navigationDispatcher.dispatch(config.openDetail.asActionWith(mapOf("scopeId" to screenScope)))
    }

    private fun openDefaultBehavior() {
        // A cashout button without a behavior means neither a cashout click nor a completed cash
        // out of all bets leads to navigation.
        val behavior = config.cardArea.cashoutButton.behavior ?: return
        navigationDispatcher.dispatch(behavior.asAction())
    }

    private fun openZenterix(
        betId: String,
        existingBetsCount: Int
    ) {
        // With no zenterix config or no confirmation behavior, the confirmation request is dropped
        // silently.
        val zenterixConfig = config.cardArea.zenterixConfig ?: return
        // Unlike the success button behavior, confirmAction is used without a null check once the
        // zenterix config is present.
        val behavior = zenterixConfig.confirmAction
        // For example, betId "42" and existingBetsCount 3 give item_count 3, bet_id "42" and
        // scopeId set to screenScope.
        val params = mapOf(
            "item_count" to existingBetsCount,
            "bet_id" to betId,
            "scopeId" to screenScope
        )
        navigationDispatcher.dispatch(behavior.asActionWith(params))
    }

    /**
     * Starts cashout and scoreboard updates on start; unsubscribes itself
     * after the first start when [delegate] is false.
     */
    private class LifecycleListener(
        private val delegate: Boolean,
        private val lifecycle: Lifecycle,
        private val holder: DraveNorPresenter
    ) : Lifecycle.LifecycleObserver {

        override fun onStart() {
            // Observation of all cashouts is started before the scoreboard refresh, mirroring the
            // stop observer, which sends CashoutAllAction and ScoreBoardStop.
            holder.cashoutFeature.accept(CashoutContract.Intent.ObserveAllAction)
            holder.scoreBoardsFeature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardRefresh)

            // When delegate is false, the observer removes itself inside its own onStart callback.
            if (!delegate) {
                lifecycle.removeObserver(this)
            }
        }
    }

    private companion object {
        /**
         * One shared mapper instance is used by all snapshots to convert the raw history items
         * into Bet models.
         */
        val betMapper = DraveNorV2Mapper()
    }

    /** History state merged with the cashout, scoreboard, share and zenterix states. */
    private class BetsSnapshot(
        state: DraveNorFeature.State,
        content: DraveNorFeature.State.Items,
        shareState: RenroLio.State,
        zenterixState: ZenterixContract.ZenterixState,
        cashoutState: CashoutContract.State,
        scoreboardState: ScoreBoardContract.ScoreBoardState
    ) {
        /**
         * The history type is copied from the state at snapshot time, so the open check in the
         * view model matches the items it came with.
         */
        val historyType: DraveNorFeature.State.HistoryType = state.historyType

        /**
         * Content is passed in separately from state, and the presenter fills it with state.items.
         */
        val content: DraveNorFeature.State.Items = content

        val bets: List<Bet> =
            if (content is DraveNorFeature.State.Items.Loaded) {
                // Each loaded bet gets its cashout rebuilt from the live offers and in-progress
                // set, and its outcomes overlaid with the current scoreboards.
                content.bets.map(betMapper::map).map { bet ->
                        val cashout = bet.cashout.updateCashout(
                            bet.localId,
                            cashoutState.possibleCashouts,
                            cashoutState.processingCashouts
                        )
                        // The cashout is replaced first through copy, then scoreboards are applied
                        // to that copy. The result therefore holds both the live cashout and the
                        // current scores.
                        bet.copy(cashout = cashout).updateBetScoreboards(scoreboardState.items)
                    }
            } else {
                // Loading and errors carry no bets, so there is nothing to merge.
                emptyList()
            }

        /**
         * A share id is present only while the link state is Loading; any other link state gives
         * null, so no card is marked as sharing.
         */
        val sharingBetId: String? = (shareState.draveNorShareLinkState as? RenroLio.State.DraveNorShareLinkState.Loading)?.betId

        /**
         * This id comes directly from the zenterix state's loading bet id, so only the card of the
         * bet in progress is flagged.
         */
        val zenterixBetId: String? = zenterixState.loadingBetId
    }
}
