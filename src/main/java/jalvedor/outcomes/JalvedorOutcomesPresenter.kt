/*
 * Binds the outcome and jalvedor features to the view once a lifecycle is attached. On attach it
 * registers resume and pause observers that send Start and Stop to the jalvedor feature, then
 * launches five collectors inside a start-stop scope. View actions become commands and navigation,
 * outcome and jalvedor state are combined into a ViewState, delete failures become toasts,
 * jalvedor removal triggers a close navigation, and jalvedor state drives a header badge count.
 * The outcome list is ranked again for every outcomes state, and that ranking is combined with the
 * latest jalvedor state, so the view updates when either feature changes.
 */
package jalvedor.outcomes

import app.jalvedor.JalvedorContract
import app.jalvedor.outcome.OutcomeOperation
import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.flow.BadgeHeaderProgress
import app.flow.SuspendCollector
import app.navigation2.EffectDispatcher
import app.concurrency.Jalvedor.Outcome
import app.toast.ToastHost
import app.view.cold
import jalvedor.outcomes.JalvedorOutcomesContract.ViewState
import bounty.button.ButtonEntity
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.jalvedor.full.outcomes.JalvedorOutcomesAppearanceConfig
import pm.tech.core.utils.sports.OddsFormatter
import ranking.Ranker
import ranking.whenTrend
import kotlin.time.Duration.Companion.milliseconds

class JalvedorOutcomesPresenter(
    private val outcomesFeature: OutcomeOperation,
    private val jalvedorFeature: JalvedorContract,
    private val view: JalvedorOutcomesContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val config: JalvedorOutcomesAppearanceConfig,
    private val cachedComparator: Ranker,
    private val toastDispatcher: ToastHost,
    private val badgeHeaderProgressEmitter: SuspendCollector,
    private val oddsFormatter: OddsFormatter
) : LifecycleBinder {

    /**
     * Builds a Start action whose ObserveConfig gets config.refreshIntervalMillis as a Duration
     * for both arguments, so 5000 gives 5000 milliseconds in each. It is sent on every resume, on
     * reload clicks and after each delete.
     */
    private fun createDelayPolicy() = JalvedorContract.JalvedorAction.Start(
        JalvedorContract.JalvedorAction.Start.ObserveConfig(
            config.refreshIntervalMillis.milliseconds,
            config.refreshIntervalMillis.milliseconds
        )
    )

    /**
     * Suspension is checked before incompatibility, so an outcome that is both suspended and
     * incompatible shows as Suspended. Only an outcome with neither flag is Enabled.
     */
    private fun resolveLabelKind(outcome: Outcome): ViewState.Loaded.Item.Status {
        return when {
            outcome.isSuspended -> ViewState.Loaded.Item.Status.Suspended
            outcome.isInCompatible -> ViewState.Loaded.Item.Status.Incompatible
            else -> ViewState.Loaded.Item.Status.Enabled
        }
    }

    /**
     * Connect to item counter
     * */
    private fun observeBadgeCount(scope: LifecycleScope) {
        // Loading, FailedToLoad and Empty all count as zero, so the badge is cleared while the
        // jalvedor is loading or has failed, not only when it is empty. Only Loaded uses the
        // outcomeCount it carries.
        scope.collect(jalvedorFeature.toStateFlow()) {
            val count = when (it) {
                is JalvedorContract.JalvedorState.Loaded -> it.jalvedor.outcomeCount
                is JalvedorContract.JalvedorState.Loading,
                is JalvedorContract.JalvedorState.FailedToLoad,
                JalvedorContract.JalvedorState.Empty -> 0
            }
            // A zero count is sent as an empty string, not "0". For example, 3 outcomes give "3"
            // and an empty jalvedor gives "".
            badgeHeaderProgressEmitter.emit(
                BadgeHeaderProgress.Count(
                    if (count > 0) count.toString() else ""
                )
            )
        }
    }

    private fun observeJalvedorEvents(scope: LifecycleScope) {
        // This collects one-off events from the feature rather than its state, so a removal is
        // acted on once per event.
        scope.collect(jalvedorFeature.toFlow()) {
            when (it) {
                JalvedorContract.JalvedorEvent.JalveDorReloaded,
                JalvedorContract.JalvedorEvent.BetPlaced,
                JalvedorContract.JalvedorEvent.SomeOutcomesGotInvalid,
                JalvedorContract.JalvedorEvent.FailedToPlaceBet,
                JalvedorContract.JalvedorEvent.OnSetJalvedorAmountError,
                JalvedorContract.JalvedorEvent.FreebetEnablingFailed, JalvedorContract.JalvedorEvent.FreebetSelectionFailed, JalvedorContract.JalvedorEvent.FailedToSwitchBetType,
                is JalvedorContract.JalvedorEvent.PlaceBetError -> {
                }
                // Only JalvedorRemoved leads to navigation here. Every other jalvedor event is
                // ignored by this presenter.
                JalvedorContract.JalvedorEvent.JalvedorRemoved -> {
                    navigationDispatcher.emit(config.closeJalvedorAction.createAction())
                }
            }
        }
    }

    /**
     * Each new outcomes state cancels the previous ranking and combine through flatMapLatest and
     * starts a new one. The rank flow is combined with jalvedor state, and collectIn pushes every
     * resulting ViewState into the view for as long as the scope runs.
     */
    private fun observeOutcomes(scope: LifecycleScope) {
        scope.collectIn(
            outcomesFeature.toStateFlow().flatMapLatest { outcomesState ->
                cachedComparator.rank(outcomesState.selectedOutcomes.map(::CachedOutcomeEntry))
                    .combine(jalvedorFeature.toStateFlow()) { cache, jalvedorState ->
                        when (jalvedorState) {
                            is JalvedorContract.JalvedorState.Loaded -> ViewState.Loaded(
                                outcomes = outcomesState.selectedOutcomes.map { outcome ->
                                    val odd = outcome.odds?.let { oddValue ->
                                        oddsFormatter.formatOdds(oddValue.toDouble())
                                    } ?: ""
                                    // id takes the outcome's oldId and idV2 takes its id. The view
                                    // passes both back in OnDelete. isProcessing is true for every
                                    // row while the jalvedor is busy, and otherwise only for
                                    // outcomes whose oldId is in oldOutcomeIdsProcessing.
                                    ViewState.Loaded.Item(
                                        id = outcome.oldId,
                                        idV2 = outcome.id,
                                        market = "${outcome.market} · ",
                                        outcome = outcome.outcome,
                                        eventName = outcome.event,
                                        odd = if (outcome.odds != null) {
                                            // The ranked entry is found by oldId, which is the
                                            // same key CachedOutcomeEntry exposes. If no entry
                                            // matches, the odd falls back to Stable. For example,
                                            // an entry that reports an increase with formatted
                                            // odds "2.50" gives Increased("2.50").
                                            cache.find { it.id == outcome.oldId }?.whenTrend(
                                                onIncreased = { ViewState.Loaded.Item.Odd.Increased(odd) },
                                                onDecreased = { ViewState.Loaded.Item.Odd.Decreased(odd) },
                                                onStable = { ViewState.Loaded.Item.Odd.Stable(odd) }
                                            ) ?: ViewState.Loaded.Item.Odd.Stable(odd)
                                        } else {
                                            // An outcome without odds carries no odd at all, so no
                                            // trend is shown for it.
                                            null
                                        },
                                        status = resolveLabelKind(outcome),
                                        liveLabel = if (outcome.isLive) config.liveEventTitle.uppercase() else null,
                                        isProcessing = jalvedorState.isBusy || outcomesState.oldOutcomeIdsProcessing.contains(outcome.oldId)
                                    )
                                },
                                deleteAll = buildButtonState(
                                    state = outcomesState,
                                    enabled = jalvedorState.isBusy.not()
                                )
                            )
                            is JalvedorContract.JalvedorState.FailedToLoad -> ViewState.Failed(
                                title = config.errorState.title,
                                message = config.errorState.description,
                                buttonEntity = buttonAdapter.adapt(config.errorState.reloadButton)
                            )
                            is JalvedorContract.JalvedorState.Loading,
                            JalvedorContract.JalvedorState.Empty -> ViewState.Loading
                        }
                    }
            },
            view
        )
    }

    /**
     * Only FailedToDeleteOutcome produces a toast. It is shown as a default-type screen toast with
     * the event's message, and FailedToAddOutcome is deliberately left silent here.
     */
    private fun observeToasts(scope: LifecycleScope) {
        scope.collect(outcomesFeature.toFlow()) { event ->
            when (event) {
                is OutcomeOperation.OutcomeFailure.FailedToAddOutcome -> {
                }
                is OutcomeOperation.OutcomeFailure.FailedToDeleteOutcome -> {
                    val message = event.message
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(type = ToastHost.Toast.Type.DefaultType, message = message)
                    )
                }
            }
        }
    }

    /**
     * OnDelete maps to DeleteOutcome with both ids. Reload and delete-all map to null and are
     * dropped by mapNotNull, so only deletes reach outcomesFeature through bind.
     */
    private fun observeViewEvents(scope: LifecycleScope) {
        scope.bind(
            view.cold().mapNotNull { event ->
                when (event) {
                    is JalvedorOutcomesContract.Action.OnDelete ->
                        OutcomeOperation.OutcomeCommand.DeleteOutcome(
                            oldId = event.id,
                            id = event.idV2
                        )
                    JalvedorOutcomesContract.Action.OnReloadClicked,
                    JalvedorOutcomesContract.Action.OnDeleteAll -> null
                }
            },
            outcomesFeature
        )

        // This second subscription to the cold view flow runs next to the one above. A delete
        // therefore sends DeleteOutcome to the outcomes feature and a Start action to the jalvedor
        // feature.
        scope.collect(view.cold()) { event ->
            when (event) {
                is JalvedorOutcomesContract.Action.OnDelete,
                JalvedorOutcomesContract.Action.OnReloadClicked -> {
                    // A delete and a reload both restart the jalvedor feature with the same Start
                    // action that is sent on resume.
                    jalvedorFeature.accept(createDelayPolicy())
                }
                JalvedorOutcomesContract.Action.OnDeleteAll -> {
                    // Delete-all does not delete anything here. It only dispatches the configured
                    // navigation action, and it does nothing if the config has no action.
                    config.deleteAllButton.action?.let { behavior ->
                        navigationDispatcher.emit(behavior.createAction())
                    }
                }
            }
        }
    }

    // The delete-all button is only offered when more than one outcome is selected
    private fun buildButtonState(state: OutcomeOperation.State, enabled: Boolean): ButtonEntity? {
        // With one selected outcome this returns null, so no delete-all button is shown. With two
        // or more, the button is shown and is disabled while the jalvedor is busy, because enabled
        // is passed as the negation of isBusy.
        if (state.selectedOutcomes.size > 1) {
            return buttonAdapter.adapt(
                config.deleteAllButton,
                if (enabled) ButtonState.Enabled else ButtonState.Disabled
            )
        }
        return null
    }

    private fun registerLifecycleCallbacks(lifecycle: Lifecycle) {
        // The first callback stays subscribed for the whole lifecycle
        val keepSubscribed = true
        // Because keepSubscribed is true, removeObserver is never reached, and Start is sent again
        // on every resume.
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onResume() {
                jalvedorFeature.accept(createDelayPolicy())
                if (!keepSubscribed) {
                    lifecycle.removeObserver(this)
                }
            }
        })

        // This pairs with the resume observer. Stop is sent on every pause, so the jalvedor
        // feature receives Start and Stop in step with resume and pause.
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onPause() {
                jalvedorFeature.accept(JalvedorContract.JalvedorAction.Stop)
            }
        })
    }

    /**
     * super.attach runs first and the lifecycle observers are registered before the collectors.
     * Each observe method receives the LifecycleScope from startStop as this.
     */
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        registerLifecycleCallbacks(lifecycle)
        lifecycle.startStop {
            observeViewEvents(this)
            observeOutcomes(this)
            observeToasts(this)
            observeJalvedorEvents(this)
            observeBadgeCount(this)
        }
    }

    /**
     * Exposes an Outcome to the Ranker. It is keyed by oldId with the outcome's odds as the ranked
     * value, and outcomes without odds give a null value.
     */
    data class CachedOutcomeEntry(private val outcome: Outcome) : Ranker.Rankable {
        override val id: String
            get() = outcome.oldId

        override val value: Double?
            get() = outcome.odds
    }
}
