/*
 * Builds the node for the bets history block from an appearance config that must be a
 * BetsHistoryAppearanceConfigV4. The history, cashout and scoreboard features come from
 * FeatureRegistry under the ancestor identifier. The share feature, countdown and the progress,
 * detail and zenterix objects are made on each call, and the last three are keyed by ancestorKey.
 * Two presenters act on the one history feature: one drives the list view, the other the nav host
 * with its two permanent targets. A Disposable plugin holds the cancel, reset and release calls
 * for the per-call objects.
 */
package pm.tech.block.jalvedor.history_v4

import app.animation2.ProgressRelayFactory
import app.dravenor.DraveNorPresenter
import app.dravenor.network.DraveNorComponent
import app.dravenor.network.ZenterixContract
import app.dravenor.typepicker.DraveNorFactory
import app.dravenor.ui.DraveNorListViewImpl
import app.dravenor.ui.DraveNorScreenFactory
import app.elrevia.BetShareFeature
import app.cashout.CashoutContract
import app.cashout.CashoutFeatureFactory
import app.cashout.CashoutFeatureFactory2
import app.cashout.CheckIntervalConfig
import app.cashout.CashoutObserverFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.registry.FeatureRegistry
import app.header.component.Disposable
import cancellation.Cancellable
import childlist.NavConfig
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.relay.DetailParamRelayFactory
import app.toast.ToastHost
import bet.history.mapper.MapperFactory
import lanlaro.countdown.LanlaRoCountdown
import lanlaro.countdown.LanlaRoCountdownFeatureAssistedFactory
import gardavia.ScoreBoardsFeatureAssistedFactory
import bounty.button.ButtonEntityAdapter
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import pm.tech.block.subs.bet_history.base.DraveNorFeatureFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardContract
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardsObserverImplAssistedFactory

/**
 * Every collaborator is injected. The registry factory lambdas hand this instance to the private
 * builders below, which read the fields they need from it.
 */
class BetsHistoryNodeFactory(
    private val featureFactory: DraveNorFeatureFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val cashoutFeatureFactory: CashoutFeatureFactory2,
    private val cashoutObserverAssisted: CashoutObserverFactory,
    private val scoreBoardsFeatureAssistedFactory: ScoreBoardsFeatureAssistedFactory,
    private val scoreBoardsObserverImplAssistedFactory: ScoreBoardsObserverImplAssistedFactory,
    private val progressRelayFactory: ProgressRelayFactory,
    private val lanlaRoCountdownFeatureAssistedFactoryV4: LanlaRoCountdownFeatureAssistedFactory,
    private val betShareFeature: BetShareFeature,
    private val typeSwitcherNodeFactory: DraveNorFactory,
    private val draveNorItemsMapperV4Assisted: MapperFactory,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val detailParamRelayFactory: DetailParamRelayFactory,
    private val zenterixFeatureCachedFactory: DraveNorComponent,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // The unchecked cast throws ClassCastException for any other config type. The same config
        // then feeds both presenters, the item mapper and the feature builders.
        val appearanceConfig = param.config as BetsHistoryAppearanceConfigV4

        val listView = DraveNorListViewImpl()
        // The nav host and the node both get this one model, so both see the same two permanent
        // targets: TypeSwitcher and HistoryList.
        val navModel = NavConfig.NavModel(
            setOf(DraveNorNodeV4.NavTarget.TypeSwitcher, DraveNorNodeV4.NavTarget.HistoryList),
        )

        val navHost = DraveNorV4ViewImpl(permanentNavModel = navModel)

        // The key is the contract's qualified class name. It is null only for local or anonymous
        // classes, which is why there is a throw. The factory lambda builds the instance, and the
        // canceller cancels it only if it implements Cancellable.
        val draveNorFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = DraveNorFeature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createDraveNorFeature(this) },
            canceller = { feature -> if (feature is Cancellable) feature.cancel() }
        ) as DraveNorFeature

        // The share feature is created here on every call rather than through the registry, so the
        // Disposable below cancels it.
        val renroLio = betShareFeature.create()

        // This feature is registered the same way as the history feature but under its own
        // contract name, so the features sharing one identifier do not collide. The scoreboard
        // feature below follows the same pattern.
        val cashoutFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = CashoutContract::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createCashoutFeature(this, appearanceConfig) },
            canceller = { feature -> if (feature is Cancellable) feature.cancel() }
        ) as CashoutContract

        val scoreboardsFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = ScoreBoardContract::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createScoreboardFeature(this, appearanceConfig) },
            canceller = { feature -> if (feature is Cancellable) feature.cancel() }
        ) as ScoreBoardContract

        // The relays and the zenterix feature are keyed by ancestorKey. The Disposable below resets
        // exactly these keys.
        val progressRelay = progressRelayFactory.create(ancestorKey)
        // The countdown is built over this call's progress relay and then wrapped. The Disposable
        // cancels it.
        val countdownFeature = LanlaRoCountdown.wrap(
            lanlaRoCountdownFeatureAssistedFactoryV4.create(progressRelay),
        )
        val detailRelay = detailParamRelayFactory.acquire(ancestorKey)
        // The cast throws ClassCastException if the cached component for this key is not a
        // ZenterixContract.
        val zenterixFeature = zenterixFeatureCachedFactory.get(ancestorKey) as ZenterixContract

        // Both presenters drive the same registry feature, so the list and the type switcher act
        // on one DraveNorFeature.
        val draveNorPresenter = DraveNorPresenter(
            historyFeature = draveNorFeature,
            betShareFeature = renroLio,
            view = listView,
            config = appearanceConfig,
            navigationDispatcher = navigationDispatcher,
            cashoutFeature = cashoutFeature,
            scoreBoardsFeature = scoreboardsFeature,
            headerCountdownFeature = countdownFeature,
            draveNorItemsMapper = draveNorItemsMapperV4Assisted.create(appearanceConfig.cardArea),
            toastDispatcher = toastDispatcher,
            refreshKicker = refreshKicker,
            screenScope = ancestorKey,
            detailParamRelayEmitter = detailRelay,
            zenterixFeature = zenterixFeature,
        )

        // This presenter shares draveNorFeature with the list presenter. Unlike that one, it is
        // handed to the node directly as a plugin, next to the Disposable.
        val presenter = DraveNorV4Presenter(
            historyFeature = draveNorFeature,
            config = appearanceConfig,
            navigationDispatcher = navigationDispatcher,
            view = navHost,
            buttonAdapter = buttonAdapter
        )

        // The two child nodes are built only when the node invokes these lambdas. The type
        // switcher is made from the shared history feature and configured with typeSwitcherArea.
        // The list screen pairs draveNorPresenter with listView.
        return DraveNorNodeV4(
            permanentNavModel = navModel,
            plugins = listOf(
                Disposable {
                    // Only the per-call objects are cancelled, reset or released here. The three
                    // registry features are left to the canceller lambdas given to
                    // FeatureRegistry.
                    renroLio.cancel()
                    countdownFeature.cancel()
                    progressRelayFactory.reset(ancestorKey)
                    detailParamRelayFactory.release(ancestorKey)
                    zenterixFeatureCachedFactory.reset(ancestorKey)
                },
                presenter
            ),
            typeSwitcherNodeFactory = {
                typeSwitcherNodeFactory.create(draveNorFeature)
                    .create(appearanceConfig.typeSwitcherArea)
            },
            historyListNodeFactory = { DraveNorScreenFactory(draveNorPresenter, listView).create() },
            draveNorView = navHost
        )
    }

    /**
     * Takes the node factory as an argument and reads its featureFactory. Unlike the other two
     * builders, it needs no appearance config.
     */
    private fun createDraveNorFeature(
        draveNorNodeV4Factory: BetsHistoryNodeFactory
    ): DraveNorFeature {
        return draveNorNodeV4Factory.featureFactory.create()
    }

    private fun createCashoutFeature(
        draveNorNodeV4Factory: BetsHistoryNodeFactory,
        appearanceConfig: BetsHistoryAppearanceConfigV4,
    ): CashoutContract {
        // The offers are asked for at the card config's refresh interval, as the scores are.
        val cashoutObserver = draveNorNodeV4Factory.cashoutObserverAssisted.create(
            CheckIntervalConfig(appearanceConfig.cardArea.updateTimeIntervalMs.toDuration(DurationUnit.MILLISECONDS))
        )
        // The observer built above is passed to the cashout feature factory. The result is wrapped
        // into the CashoutContract that create casts the registry value to.
        val cashoutFeatureProvider = draveNorNodeV4Factory.cashoutFeatureFactory.create(cashoutObserver)
        return CashoutFeatureFactory.wrap(cashoutFeatureProvider)
    }

    private fun createScoreboardFeature(
        betsHistoryNodeFactory: BetsHistoryNodeFactory,
        appearanceConfig: BetsHistoryAppearanceConfigV4,
    ): ScoreBoardContract {
        // updateTimeIntervalMs is read as milliseconds, so a value of 5000 gives a five-second
        // check interval, the same interval the cashout observer gets.
        val scoreboardObserver = betsHistoryNodeFactory.scoreBoardsObserverImplAssistedFactory.create(
            ScoreBoardsObserverFactory.CheckIntervalConfig(
                appearanceConfig.cardArea.updateTimeIntervalMs.toDuration(DurationUnit.MILLISECONDS)
            )
        )
        // The scoreboard observer is passed to the assisted feature factory. The result is wrapped
        // into a ScoreBoardContract, matching the cast in create.
        val scoreboardFeatureProvider = betsHistoryNodeFactory.scoreBoardsFeatureAssistedFactory.create(scoreboardObserver)
        return BetScoreboardFeatureFactory.wrap(scoreboardFeatureProvider)
    }
}
