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
import pm.tech.block.subs.bet_history.base.applyScoreboards
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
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
import ui.DraveNorItemsMapper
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
    private val draveNorItemsMapper: DraveNorItemsMapper,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val screenScope: String,
    private val detailParamRelayEmitter: DetailParamRelayEmitter,
    private val zenterixFeature: ZenterixContract
) : LifecycleBinder, IntegrationHost by IntegrationPointHolder() {

    /**
     * Holds the bets from the last merged snapshot, so click handlers can look a bet up by id. It
     * is emptied while loading or before the first load, so clicks in that window find no bet and
     * do nothing.
     */
    private val cachedBets = MutableStateFlow<List<Bet>>(emptyList())

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        observeLifecycle(lifecycle)
        // Everything bound here lives from create to destroy.
        createDestroy(lifecycle) {
            bindShareState(this)
            bindCashoutState(this)
            bindScoreboard(this)
            bindHeaderCountdown(this)
            bindBetListActions(this)
            bindBetsState(this)
            bindEffects(this)
            bindZenterixEffects(this)
        }
        // Bound only between start and stop, so refresh kicks are collected only while started.
        lifecycle.startStop {
            bindRefresh(this)
        }
    }

    private fun observeLifecycle(lifecycle: Lifecycle) {
        // With true, this listener never removes itself, so it sends its actions on every start,
        // not only the first.
        lifecycle.addObserver(LifecycleListener(true, lifecycle, this))
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            // This is the stop-side counterpart of the start listener. It sends CashoutAllAction
            // and ScoreBoardRefresh each time the lifecycle stops.
            override fun onStop() {
                cashoutFeature.send(CashoutContract.CashoutAction.CashoutAllAction)
                scoreBoardsFeature.send(ScoreBoardContract.ScoreBoardEvent.ScoreBoardRefresh)
            }
        })
    }

    private fun bindShareState(scope: LifecycleScope) {
        scope.bind(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.ShareBet -> RenroLio.Intent2.ShareBet(event.betId, event.details)
                    is DraveNorFeature.Event.ShareBetItem -> RenroLio.Intent2.ShareBetItem(
                        event.betId,
                        Json.encodeToString(DraveNorResponseV2.DraveNorItem.serializer(), event.item)
                    )

                    else -> null
                }
            },
            betShareFeature
        )
    }

    private fun bindCashoutState(scope: LifecycleScope) {
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.BetsLoaded ->
                        if (historyFeature.state.historyType.isOpen) {
                            // Cashout offers are observed only for open history. Loading any other
                            // history type starts no cashout observation.
                            CashoutContract.CashoutAction.ObserveCashoutAction(event.betIds)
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
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.Reload -> CountdownContract.CountdownIntent.HideCountdownIntent
                    else -> null
                }
            },
            headerCountdownFeature
        )
        scope.collectInto(
            scoreBoardsFeature.labels.mapNotNull { effect ->
                when (effect) {
                    is ScoreBoardContract.ScoreBoardEffect.OnScoreboardsUpdated ->
                        if (historyFeature.state.historyType.isOpen) {
                            // The header countdown starts only for open history, with the interval
                            // reported by the scoreboard update.
                            CountdownContract.CountdownIntent.StartCountdownIntent(effect.nextUpdateInterval)
                        } else {
                            null
                        }
                }
            },
            headerCountdownFeature
        )
    }

    /**
     * Scoreboards are observed for every load, whatever the history type.
     */
    private fun bindScoreboard(scope: LifecycleScope) {
        scope.collectInto(
            historyFeature.labels.mapNotNull { event ->
                when (event) {
                    is DraveNorFeature.Event.BetsLoaded ->
                        ScoreBoardContract.ScoreBoardEvent.ObserveScoreBoards(event.scoreboardIds)

                    else -> null
                }
            },
            scoreBoardsFeature
        )
    }

    private fun bindEffects(scope: LifecycleScope) {
        scope.collect(historyFeature.labels) { event ->
            when (event) {
                DraveNorFeature.Event.BetsUpdated -> {
                    toastDispatcher.show(
                        ToastHost.Toast.Message(style = ToastHost.Toast.Style.Error, text = config.errorMessage)
                    )
                }

                else -> Unit
            }
        }

        scope.collect(cashoutFeature.labels) { event ->
            when (event) {
                CashoutContract.CashoutResult2.CashoutCompleteAll -> openDefaultBehavior()

                is CashoutContract.CashoutResult2.BetCashedOut -> {
                    // The cashed-out bet is removed from the history list before the success toast
                    // is shown.
                    historyFeature.send(DraveNorFeature.Intent2.RemoveBet(betId = event.betId))
                    toastDispatcher.show(
                        ToastHost.Toast.Notification(
                            style = ToastHost.Toast.Style.Success,
                            text = config.cardArea.cashoutSuccessText
                        )
                    )
                }

                is CashoutContract.CashoutResult2.FailedToCashout -> toastDispatcher.show(
                    ToastHost.Toast.Notification(
                        style = ToastHost.Toast.Style.Error,
                        text = config.cardArea.cashoutErrorText
                    )
                )
            }
        }

        scope.collect(betShareFeature.labels) { event ->
            when (event) {
                is RenroLio.Event.OnGetDraveNorShareLinkSuccess -> {
                    toastDispatcher.show(
                        ToastHost.Toast.Message(style = ToastHost.Toast.Style.Error, text = event.link)
                    )
                }

                is RenroLio.Event.ShareText -> integrationPoint.launchIntent {
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.putExtra(Intent.EXTRA_TEXT, event.text)
                    intent.type = "text/plain"
                    // A null title leaves the chooser to show the platform's default title.
                    Intent.createChooser(intent, null)
                }

                else -> Unit
            }
        }
    }

    private fun bindBetsState(scope: LifecycleScope) {
        // combine emits only after all five flows have emitted once. After that, a change in any
        // one of them re-maps every bet in the list.
        val models = combine(
            historyFeature.states,
            cashoutFeature.states,
            scoreBoardsFeature.states,
            betShareFeature.states,
            zenterixFeature.states
        ) { historyState, cashoutState, scoreboardState, shareState, zenterixState ->
            BetsSnapshot(historyState, historyState.content, shareState, zenterixState, cashoutState, scoreboardState)
        }.onEach { snapshot ->
            when (val content = snapshot.content) {
                is DraveNorFeature.State.Loaded -> cachedBets.value = content.bets
                // Clearing here keeps clicks made during a reload from acting on bets from the
                // previous list.
                DraveNorFeature.State.Loading, DraveNorFeature.State.Initial -> cachedBets.value = emptyList()
            }
        }.mapNotNull { snapshot ->
            when (val content = snapshot.content) {
                // Initial yields no model, so nothing is rendered until loading starts or content
                // arrives.
                DraveNorFeature.State.Initial -> null

                is DraveNorFeature.State.Loaded -> DraveNorComponent.Model.Content(
                    content.bets.map { bet ->
                        draveNorItemsMapper.map(
                            bet,
                            snapshot.sharingBetId == bet.betId,
                            snapshot.zenterixBetId == bet.betId
                        )
                    },
                    content.hasMore,
                    DraveNorComponent.Model.Content.Type.Bets(snapshot.historyType.isOpen)
                )

                DraveNorFeature.State.Loading -> DraveNorComponent.Model.Loading
            }
        }
        scope.renderInto(models, view)
    }

    private fun bindBetListActions(scope: LifecycleScope) {
        scope.collectInto(
            view.events.mapNotNull { action ->
                when (action) {
                    // LoadMore is forwarded to the history feature here. The second collector
                    // below ignores it, so it is handled once.
                    DraveNorComponent.DraveNorEvent.LoadMore -> DraveNorFeature.Intent2.LoadMore
                    else -> null
                }
            },
            historyFeature
        )
        scope.collect(view.events) { action ->
            when (action) {
                // Already forwarded by the collector above.
                DraveNorComponent.DraveNorEvent.LoadMore -> Unit

                is DraveNorComponent.DraveNorEvent.OutcomesClicked -> openBetDetail(action)

                is DraveNorComponent.DraveNorEvent.CashoutClicked -> {
                    // The cashout request is sent first. Navigation follows only if the cashout
                    // button has a configured behavior.
                    cashoutFeature.send(CashoutContract.CashoutAction.CashoutBet(action.betId))
                    openDefaultBehavior()
                }

                is DraveNorComponent.DraveNorEvent.FilterSelected -> {
                    historyFeature.send(DraveNorFeature.Intent2.SelectFilter(action.filter))
                }

                is DraveNorComponent.DraveNorEvent.ZenterixClicked -> {
                    // The click is dropped if the bet is not in the cache, for example while
                    // loading. It is also dropped if the bet has no zenterix code.
                    val bet = cachedBets.value.firstOrNull { it.betId == action.betId } ?: return@collectEvents
                    val zenterixCode = bet.zenterixCode ?: return@collectEvents
                    zenterixFeature.send(ZenterixContract.ZenterixAction.Zenterix(bet.betId, zenterixCode))
                }
            }
        }
    }

    private fun bindZenterixEffects(scope: LifecycleScope) {
        scope.collect(zenterixFeature.labels) { event ->
            when (event) {
                is ZenterixContract.ZenterixEvent.FailedToZenterix -> {
                    // If no zenterix error text is configured, the failure shows no toast.
                    val zenterixError = config.cardArea.zenterix
                        ?.errorText
                        ?: return@collectEvents
                    toastDispatcher.show(
                        ToastHost.Toast.Message(style = ToastHost.Toast.Style.Error, text = zenterixError)
                    )
                }

                is ZenterixContract.ZenterixEvent.ShowConfirmationDialog -> {
                    openZenterix(event.betId, event.existingBetsCount)
                }

                is ZenterixContract.ZenterixEvent.ZenterixSuccessful -> {
                    // Navigation after a successful zenterix happens only when a success button
                    // behavior is configured.
                    config.cardArea.zenterix?.successButton?.behavior?.let {
                        navigationDispatcher.dispatch(it.asAction())
                    }
                }
            }
        }
    }

    private fun bindRefresh(scope: LifecycleScope) {
        scope.bind(refreshKicker.events().map { DraveNorFeature.Intent2.Refresh }, historyFeature)
    }

    private fun openBetDetail(action: DraveNorComponent.DraveNorEvent.OutcomesClicked) {
        // An unknown id, or a click while the cache is empty, opens nothing.
        val bet = cachedBets.value.firstOrNull { it.betId == action.betId } ?: return
        // The bet goes to the relay before navigation is dispatched. The navigation carries
        // screenScope as scopeId.
        detailParamRelayEmitter.emit(bet)
        navigationDispatcher.dispatch(config.betDetailsBehavior.asActionWith(mapOf("scopeId" to screenScope)))
    }

    private fun openDefaultBehavior() {
        // With no cashout button behavior, nothing is dispatched.
        val behavior = config.cardArea.cashoutButton.behavior ?: return
        navigationDispatcher.dispatch(behavior.asAction())
    }

    private fun openZenterix(
        betId: String,
        existingBetsCount: Int
    ) {
        // With no zenterix config or no confirmation behavior, the confirmation request is dropped
        // silently.
        val zenterixConfig = config.cardArea.zenterix ?: return
        val behavior = zenterixConfig.confirmationBehavior ?: return
        // For example, betId "b1" with 2 existing bets gives item_count=2, bet_id="b1",
        // scopeId=screenScope.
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
            holder.cashoutFeature.send(CashoutContract.CashoutAction.ObserveAllAction)
            holder.scoreBoardsFeature.send(ScoreBoardContract.ScoreBoardEvent.ScoreBoardStop)

            // Only a listener created with false unsubscribes, and it does so right after its
            // first start.
            if (!delegate) {
                lifecycle.removeObserver(this)
            }
        }
    }

    /** History state merged with the cashout, scoreboard, share and zenterix states. */
    private class BetsSnapshot(
        state: DraveNorFeature.State,
        content: DraveNorFeature.State.Content,
        shareState: RenroLio.State,
        zenterixState: ZenterixContract.ZenterixState,
        cashoutState: CashoutContract.CashoutState,
        scoreboardState: ScoreBoardContract.ScoreBoardState
    ) {
        /**
         * Read from the full state, because the content alone does not carry the history type.
         */
        val historyType: DraveNorFeature.State.HistoryType = state.historyType

        val content: DraveNorFeature.State.Content =
            if (content is DraveNorFeature.State.Loaded) {
                // Each loaded bet gets its cashout rebuilt from the live offers and in-progress
                // set, and its outcomes overlaid with the current scoreboards. Any other content
                // passes through unchanged.
                content.copy(
                    bets = content.bets.map { bet ->
                        val cashout = updateCashout(
                            bet.cashout,
                            bet.betId,
                            cashoutState.offers,
                            cashoutState.inProgress
                        )
                        bet.copy(
                            outcomes = applyScoreboards(bet.outcomes, scoreboardState.scoreboards),
                            cashout = cashout
                        )
                    }
                )
            } else {
                // Loading and Initial carry no bets, so there is nothing to merge.
                content
            }

        /**
         * This is non-null only while a share is in its Loading state. The mapper then marks just
         * the bet whose id matches.
         */
        val sharingBetId: String? = (shareState.sharing as? RenroLio.State.Sharing.Loading)?.betId

        val zenterixBetId: String? = zenterixState.loadingBetId
    }
}
