package pm.tech.block.sports_league_events

import args.LeagueEventsArguments
import jalvedor.JalvedorStrategy
import jalvedor.dispatchMode
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.Node
import countdown.CountDownWatcherController
import eventadapter.EventAdapterFactory
import network.api.EventsFactory
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import liveupdate.LiveUpdateFeature
import liveupdate.LiveUpdateFeatureFactory
import liveupdate.createStore
import longpolling.MarketsScoreboardLongPollingFactory
import app.market.row.MarketAdapterFactory
import app.navigation2.BlockFactory
import navigation.NavigationDispatcher
import app.navigation2.RefreshKicker
import node.NodeType
import outcomes.OutcomeFeature
import outcomes.OutcomeFeatureFactory
import app.component.param.Appearance
import pm.tech.block.sports_league_events.api.JalsaTroLoader
import pm.tech.block.sports_league_events.api.JalsaTroSource
import javax.inject.Provider
import feature.reactiveoutcomes.ReactiveOutcomesFeatureCreator
import registry.FeatureRegistry
import app.scoreboard.state.ScoreboardAdapterFactory
import app.scoreboard.state.ScoreboardStateMapper
import app.sports.events.JalsaTroBlockMapper
import statemapper.StateMapperAssistedFactory
import subtitled.SubtitledRelay
import subtitled.SubtitledRelayFactory
import app.toast.ToastHost

internal class SportsJalsaTroNodeFactory(
    private val featureFactory: EventsFactory,
    private val loader: JalsaTroLoader,
    private val outcomesFeatureFactory: OutcomeFeatureFactory,
    private val reactiveOutcomesFeatureFactory: ReactiveOutcomesFeatureCreator,
    private val jalvedorStrategy: JalvedorStrategy,
    private val liveUpdateFeatureFactoryAssisted: LiveUpdateFeatureFactory,
    private val countdownWatcherControllerProvider: Provider<CountDownWatcherController>,
    private val marketsScoreboardLongPollingFactory: MarketsScoreboardLongPollingFactory,
    private val eventAdapterAssistedFactory: EventAdapterFactory,
    private val scoreboardAdapterFactory: ScoreboardAdapterFactory,
    private val marketAdapterAssistedFactory: MarketAdapterFactory,
    private val stateMapperAssistedFactory: StateMapperAssistedFactory,
    private val navigationDispatcher: NavigationDispatcher,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val subtitledRelayFactory: SubtitledRelayFactory
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {

        // Throws IllegalArgumentException when the bundle cannot be parsed, so a node is never
        // built without arguments.
        val arguments = requireNotNull(
            LeagueEventsArguments.parse(param.bundle)
        ) { "Invalid arguments for SportsJalsaTroNodeFactory" }

        // The registry keys entries by ancestor identifier plus key. Every node under the same
        // ancestor therefore shares one relay, released by ancestorKey when the registry cancels
        // it.
        val cyriVexDispatcher: SubtitledRelay = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "cyriVexRelay",
            factory = { getCyriVexDispatcher(ancestorInfo) },
            canceller = { releaseCyriVexDispatcher(ancestorInfo) }
        )

        val paramsStore = NodeParams()
        val appearance = param.config as SportsJalsaTroAppearanceConfig

        // Only the first tournament id is passed on. With an empty list, tournament is null.
        val featureSourceParams = JalsaTroSource.Params(
            sport = arguments.sportId,
            tournament = arguments.tournamentIds.firstOrNull(),
            segment = arguments.segmentId
        )

        val featureSource: JalsaTroSource = loader.open(featureSourceParams)

        // Live and prematch use separate keys so each gets its own controller with its own
        // countdown config. Both must exist before the league feature and the live update feature,
        // which take them.
        val liveCountdownWatcher: CountDownWatcherController = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "countDownWatcherControllerLive",
            factory = { createLiveCountdownWatcher(appearance) },
            canceller = ::releaseLiveCountdownWatcher
        )

        val prematchCountdownWatcher: CountDownWatcherController = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "countDownWatcherControllerPrematch",
            factory = { createPrematchCountdownWatcher(appearance) },
            canceller = ::releasePrematchCountdownWatcher
        )

        // The class name serves as the registry key. A null qualifiedName throws rather than
        // sharing an ambiguous key. Features that are not Cancellable are dropped without a cancel
        // call.
        val feature: JalsaTroFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = JalsaTroFeature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createJalsaTroFeature(featureSource, liveCountdownWatcher, prematchCountdownWatcher) },
            canceller = { if (it is Cancellable) it.cancel() }
        )

        // Which outcome feature is built depends on the jalvedor strategy: the plain one when
        // accepted, the reactive one when declined.
        val outcomesFeature: OutcomeFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = OutcomeFeature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = ::createJalvedorAwareOutcomesFeature,
            canceller = { if (it is Cancellable) it.cancel() }
        )

        // Built from the same watchers as the league feature, so both run on the same live and
        // prematch countdown dispatchers.
        val lineUpdateFeature: LiveUpdateFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = LiveUpdateFeature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createLiveUpdateFeature(liveCountdownWatcher, prematchCountdownWatcher) },
            canceller = { if (it is Cancellable) it.cancel() }
        )

        val mapper = stateMapperAssistedFactory.create(
            JalsaTroBlockMapper.MapperParams(
                eventAdapterFactory = eventAdapterAssistedFactory.createMarketView(
                    scoreboardStateMapperAssisted = scoreboardAdapterFactory.create(
                        params = ScoreboardStateMapper.Params(
                            suspendedMsgEnable = appearance.eventsConfig.suspendedMsgEnable,
                            hidePeriodTime = appearance.eventsConfig.hidePeriodTime,
                            bettingSuspendedTextEnable = appearance.eventsConfig.bettingSuspendedTextEnable
                        )
                    ),
                    marketComponentsFactory = marketAdapterAssistedFactory.create(appearance.eventsConfig.markets)
                ),
                allBetsText = appearance.eventsConfig.allBetsText,
                showHeadLineOnScoreboard = appearance.eventsConfig.showHeadLineOnScoreboard,
                hideBetStatisticsView = appearance.eventsConfig.hideBetStatisticsView,
                showNextPageId = appearance.eventsConfig.showNextPageId
            )
        )

        val presenter = SportsJalsaTroPresenter(
            params = paramsStore,
            config = appearance,
            jalsaTroFeature = feature,
            outcomesFeature = outcomesFeature,
            lineUpdateFeature = lineUpdateFeature,
            stateMapper = mapper,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher,
            refreshKicker = refreshKicker,
            subtitledDispatcher = cyriVexDispatcher
        )

        // The node holds a single presenter and shares paramsStore with it.
        return Node(
            presenters = listOf(presenter),
            paramsStore = paramsStore,
            type = NodeType.Default
        )
    }

    private fun createJalvedorAwareOutcomesFeature(): OutcomeFeature = dispatchMode(
        jalvedorStrategy,
        accepted = ::createOutcomesFeature,
        declined = { createReactiveOutcomesFeature() }
    )

    /**
     * Each long polling gets its own watcher: one follows live events, the other prematch events.
     */
    private fun createJalsaTroFeature(
        eventsLoader: JalsaTroSource,
        liveCountdownWatcher: CountDownWatcherController,
        prematchCountdownWatcher: CountDownWatcherController
    ) = EventsListCoordinator(
        liveLongPolling = marketsScoreboardLongPollingFactory.create(liveCountdownWatcher),
        preLongPolling = marketsScoreboardLongPollingFactory.create(prematchCountdownWatcher)
    ).let { coordinator -> featureFactory.create(eventsLoader, coordinator).createFeature() }

    /**
     * The config is applied before the controller is returned, so the registry stores it already
     * configured. Each call takes a fresh instance from the provider.
     */
    private fun createLiveCountdownWatcher(config: SportsJalsaTroAppearanceConfig): CountDownWatcherController {
        return countdownWatcherControllerProvider.get().also {
            it.getCountDownDispatcher().applyConfig(config.eventsConfig.liveCountdown)
        }
    }

    /**
     * Registry canceller for the live watcher. It disposes the controller that the registry
     * stored.
     */
    private fun releaseLiveCountdownWatcher(countDownWatcherController: CountDownWatcherController) {
        countDownWatcherController.dispose()
    }

    private fun createPrematchCountdownWatcher(config: SportsJalsaTroAppearanceConfig): CountDownWatcherController {
        return countdownWatcherControllerProvider.get().also {
            it.getCountDownDispatcher().applyConfig(config.eventsConfig.prematchCountdown)
        }
    }

    private fun releasePrematchCountdownWatcher(countDownWatcherController: CountDownWatcherController) {
        countDownWatcherController.dispose()
    }

    private fun createOutcomesFeature() = outcomesFeatureFactory.create()

    private fun createReactiveOutcomesFeature() = reactiveOutcomesFeatureFactory.create()

    private fun createLiveUpdateFeature(
        liveCountdownWatcher: CountDownWatcherController,
        prematchCountdownWatcher: CountDownWatcherController
    ): LiveUpdateFeature {
        // The pair is ordered live first, then prematch.
        return liveUpdateFeatureFactoryAssisted.create(
            countdownDispatchers = CountDownPair(
                liveCountdownWatcher.getCountDownDispatcher(),
                prematchCountdownWatcher.getCountDownDispatcher()
            )
        ).createStore()
    }

    private fun getCyriVexDispatcher(ancestorInfo: AncestorInfo): SubtitledRelay =
        subtitledRelayFactory.create(ancestorInfo.ancestorKey)

    /**
     * Releases by ancestorKey, the same key the relay was created with.
     */
    private fun releaseCyriVexDispatcher(ancestorInfo: AncestorInfo) {
        subtitledRelayFactory.release(ancestorInfo.ancestorKey)
    }
}
