/*
 * Builds one bet-details block. It reads the scope id from the appearance bundle and builds a
 * cash-out feature and a score-board feature, both polling at the card area's update interval. It
 * hands them, with the scope's relay hold and the scope's shared feature, to a presenter that
 * draws into a list view. The returned node owns the two polling features and one hold on the
 * relay, and its disposable gives back exactly these. The scope's shared feature is only looked up
 * here, never released.
 */
package app.jalvedor.details

import app.cashout.CashoutFeatureFactory
import app.cashout.CashoutFeatureFactory2
import app.cashout.CashoutObserverFactory
import app.cashout.CheckIntervalConfig
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.dravenor.network.DraveNorComponent
import app.dravenor.network.ZenterixContract
import app.dravenor.ui.DraveNorListViewImpl
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.relay.DetailParamRelayFactory
import app.toast.ToastHost
import bet.history.mapper.MapperFactory
import gardavia.ScoreBoardsFeatureAssistedFactory
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pm.tech.block.jalvedor.history.details_v3.BetDetailsAppearanceConfigV3
import pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverImplAssistedFactory

/**
 * Builds the "detailedBetV3" block: the full card of the bet opened from my bets, with its live
 * scores, cash-out offer and repeat button. The bet comes through the relay of the list's screen
 * scope, whose id the list passes as "scopeId"; the repeat feature is that scope's too.
 */
class BetDetailsBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val cashoutFeatureFactory: CashoutFeatureFactory2,
    private val cashoutObserverAssisted: CashoutObserverFactory,
    private val scoreBoardsFeatureAssistedFactory: ScoreBoardsFeatureAssistedFactory,
    private val scoreBoardsObserverImplAssistedFactory: ScoreBoardsObserverImplAssistedFactory,
    private val mapperFactory: MapperFactory,
    private val toastDispatcher: ToastHost,
    private val detailParamRelayFactory: DetailParamRelayFactory,
    private val zenterixFeatureCachedFactory: DraveNorComponent,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // checkNotNull throws IllegalStateException with this message when the bundle is null or
        // has no "scopeId", so the block is never built without a scope.
        val scopeId = checkNotNull(param.bundle?.getString("scopeId")) { "Scope id is not provided in bundle to open detailedBetV3" }
        // The cast throws ClassCastException when the appearance carries any other config type.
        val config = param.config as BetDetailsAppearanceConfigV3
        // The interval is read as milliseconds: updateTimeIntervalMs 5000 becomes a 5-second
        // Duration, and that one value paces both the cash-out and the score-board checks.
        val interval = config.cardArea.updateTimeIntervalMs.toDuration(DurationUnit.MILLISECONDS)
        // The cash-out observer gets the interval first, then the feature is built over it and
        // wrapped; it is made per block and cancelled by this node.
        val cashoutFeature = CashoutFeatureFactory.wrap(
            cashoutFeatureFactory.create(cashoutObserverAssisted.create(CheckIntervalConfig(interval)))
        )
        val scoreBoardsFeature = BetScoreboardFeatureFactory.wrap(
            scoreBoardsFeatureAssistedFactory.create(
                scoreBoardsObserverImplAssistedFactory.create(ScoreBoardsObserverFactory.CheckIntervalConfig(interval))
            )
        )
        val view = DraveNorListViewImpl()
        // acquire(scopeId) takes a relay hold that the disposable gives back with the same id. The
        // shared feature comes from get and is cast, which throws ClassCastException when the
        // scope holds another kind of feature.
        val presenter = BetDetailsPresenter(
            view = view,
            mapper = mapperFactory.create(config.cardArea),
            config = config,
            scoreBoardsFeature = scoreBoardsFeature,
            cashoutFeature = cashoutFeature,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher,
            detailParamRelayObserver = detailParamRelayFactory.acquire(scopeId),
            zenterixFeature = zenterixFeatureCachedFactory.get(scopeId) as ZenterixContract,
            parentScopeId = scopeId,
        )
        return Node(
            listOf(
                Disposable {
                    // Cancels only the two features made in create; the shared scope feature
                    // handed to the presenter is left running.
                    cashoutFeature.cancel()
                    scoreBoardsFeature.cancel()
                    // Gives back the relay hold taken for the presenter, under the same scopeId
                    // string it was acquired with.
                    detailParamRelayFactory.release(scopeId)
                },
                presenter,
            ),
            view,
        )
    }
}
