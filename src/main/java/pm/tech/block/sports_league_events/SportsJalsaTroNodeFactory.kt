/*
 * Builds the league events block node for one ancestor. It parses the block arguments and takes
 * the appearance config. It gets a relay, two countdown watchers and three features from
 * FeatureRegistry under the ancestor's identifier, then builds a state mapper and wires everything
 * into one presenter with a fresh view. The watchers are obtained first because both the events
 * feature and the live update feature are built from them, one tuned with the live interval and
 * one with the prematch interval. Each registry call also passes a canceller that disposes,
 * cancels or releases whatever its factory produced.
 */
package pm.tech.block.sports_league_events

import args.LeagueEventsArguments
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.Node
import countdown.CountdownTicker as CountDownWatcherController
import app.jalvedor.outcome.OutcomeOperation as OutcomeFeature
import network.api.EventsFactory
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.PlayerState as LiveUpdateFeature
import cashout.feature.MachineFactory as LiveUpdateFeatureFactory
import scoreboard.MarketsScoreboardLongPollingFactory
import app.market.row.MarketRowMapper
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher as NavigationDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance
import pm.tech.block.sports_league_events.api.JalsaTroLoader
import pm.tech.block.sports_league_events.api.JalsaTroSource
import pm.tech.block.sports_league_events.api.JalsaTroSourceImpl
import javax.inject.Provider
import app.noderegistry.FeatureRegistry
import app.platform.Clock
import bounty.button.ButtonEntityAdapter
import market.ConfirmPayloadFactoryImpl
import app.scoreboard.state.ScoreboardStateMapper
import app.sports.events.JalsaTroBlockMapper
import subtitled.SubtitledRelay
import subtitled.SubtitledRelayFactory
import app.toast.ToastHost

/**
 * Receives its factories, providers and dispatchers through the constructor. Registry factory
 * lambdas and the rest of create use them to build each block's pieces.
 */
internal class SportsJalsaTroNodeFactory(
    private val featureFactory: EventsFactory,
    private val loader: JalsaTroLoader,
    private val outcomesFeatureFactory: Provider<OutcomeFeature>,
    private val liveUpdateFeatureFactoryAssisted: LiveUpdateFeatureFactory,
    private val countdownWatcherControllerProvider: Provider<CountDownWatcherController>,
    private val marketsScoreboardLongPollingFactory: MarketsScoreboardLongPollingFactory,
    private val scoreboardAdapterFactory: (ScoreboardStateMapper.Params) -> ScoreboardStateMapper,
    private val marketAdapterAssistedFactory: (Long) -> MarketRowMapper,
    private val clock: Clock,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: NavigationDispatcher,
    private val toastDispatcher: ToastHost,
    private val refreshKicker: RefreshKicker,
    private val subtitledRelayFactory: SubtitledRelayFactory
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {

        // If the bundle does not parse, requireNotNull throws IllegalArgumentException with this
        // message, so no node is built.
        val arguments = requireNotNull(
            LeagueEventsArguments.parse(param.bundle)
        ) { "Invalid arguments for SportsJalsaTroNodeFactory" }

        // The canceller ignores the value it is given and releases by ancestorKey, the same key
        // the relay was created with.
        val cyriVexDispatcher: SubtitledRelay = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "cyriVexRelay",
            factory = { getCyriVexDispatcher(ancestorInfo) },
            canceller = { releaseCyriVexDispatcher(ancestorInfo) }
        )

        // This is an unchecked cast: a config of any other type throws ClassCastException here.
        val appearance = param.config as SportsJalsaTroAppearanceConfig

        // Only the first tournament id is used; with an empty list, tournamentId is null.
        val featureSourceParams = JalsaTroSourceImpl.Params(
            sportId = arguments.sportId,
            tournamentId = arguments.tournamentIds.firstOrNull(),
            segmentId = arguments.segmentId
        )

        // The source is opened on every create call, but it is only consumed if the events
        // feature's factory lambda runs.
        val featureSource: JalsaTroSource = loader.open(featureSourceParams)

        // The live and prematch watchers use separate keys, so both are held under the same
        // identifier at once.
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

        // qualifiedName is null only for local or anonymous classes; in that case this throws. The
        // canceller cancels the feature only when it implements Cancellable and otherwise does
        // nothing.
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
            factory = ::createOutcomesFeature,
            canceller = { if (it is Cancellable) it.cancel() }
        )

        // This takes the same two watchers as the events feature, so both features share one live
        // and one prematch countdown.
        val lineUpdateFeature: LiveUpdateFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = LiveUpdateFeature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createLiveUpdateFeature(liveCountdownWatcher, prematchCountdownWatcher) },
            canceller = { if (it is Cancellable) it.cancel() }
        )

        // The scoreboard mapper gets the today, tomorrow and boosted badge labels. The market row
        // mapper gets the odds highlight duration in milliseconds. The remaining fields come
        // straight from eventsConfig.
        val mapper = JalsaTroBlockMapper(
            JalsaTroBlockMapper.Params(
                sportEventAdapter = ConfirmPayloadFactoryImpl(
                    scoreboardAdapterFactory(
                        ScoreboardStateMapper.Params(
                            appearance.eventsConfig.todayTitle,
                            appearance.eventsConfig.tomorrowTitle,
                            appearance.eventsConfig.badgeBoostedLabel,
                        )
                    ),
                    marketAdapterAssistedFactory(appearance.eventsConfig.oddsHighlightTimeMs)
                ),
                moreBetsTitle = appearance.eventsConfig.moreBetsTitle,
                errorState = appearance.eventsConfig.errorState,
                emptyState = appearance.eventsConfig.emptyState,
                showCompetitorsImages = appearance.eventsConfig.showCompetitorsImages
            ),
            clock,
            buttonAdapter,
        )

        // The view is new on each call, unlike the registry-held features.
        val view = SportsJalsaTroViewImpl()
        val presenter = SportsJalsaTroPresenter(
            view = view,
            config = appearance,
            jalsaTroFeature = feature,
            outcomesFeature = outcomesFeature,
            liveUpdateFeature = lineUpdateFeature,
            stateMapper = mapper,
            navigationDispatcher = navigationDispatcher,
            toastDispatcher = toastDispatcher,
            refreshKicker = refreshKicker,
            subtitledEventEmitter = cyriVexDispatcher
        )

        // The node holds a single presenter and shares the view with it.
        return Node(listOf(presenter), view)
    }

    /**
     * Creates one long-polling instance per watcher, combines them in a coordinator and passes it
     * with the source to the events factory. The feature returned is whatever createFeature
     * produces.
     */
    private fun createJalsaTroFeature(
        eventsLoader: JalsaTroSource,
        liveCountdownWatcher: CountDownWatcherController,
        prematchCountdownWatcher: CountDownWatcherController
    ) = EventsListCoordinator(
        livePolling = marketsScoreboardLongPollingFactory.create(liveCountdownWatcher),
        prematchPolling = marketsScoreboardLongPollingFactory.create(prematchCountdownWatcher)
    ).let { coordinator -> featureFactory.create(eventsLoader, coordinator).createFeature() }

    /**
     * Takes a fresh controller from the provider and calls isPositionReached on its
     * countdownManager with the live interval before returning it.
     */
    private fun createLiveCountdownWatcher(config: SportsJalsaTroAppearanceConfig): CountDownWatcherController {
        return countdownWatcherControllerProvider.get().also {
            it.countdownManager.isPositionReached(config.eventsConfig.liveUpdateIntervalMs)
        }
    }

    /**
     * Used as the registry canceller for the live watcher.
     */
    private fun releaseLiveCountdownWatcher(countDownWatcherController: CountDownWatcherController) {
        countDownWatcherController.dispose()
    }

    /**
     * Works like the live variant but passes the prematch interval.
     */
    private fun createPrematchCountdownWatcher(config: SportsJalsaTroAppearanceConfig): CountDownWatcherController {
        return countdownWatcherControllerProvider.get().also {
            it.countdownManager.isPositionReached(config.eventsConfig.preMatchUpdateIntervalMs)
        }
    }

    /**
     * Used as the registry canceller for the prematch watcher.
     */
    private fun releasePrematchCountdownWatcher(countDownWatcherController: CountDownWatcherController) {
        countDownWatcherController.dispose()
    }

    /**
     * Each time the registry runs this factory, it takes a new instance from the provider.
     */
    private fun createOutcomesFeature() = outcomesFeatureFactory.get()

    private fun createLiveUpdateFeature(
        liveCountdownWatcher: CountDownWatcherController,
        prematchCountdownWatcher: CountDownWatcherController
    ): LiveUpdateFeature {
        // Builds the feature from both watchers' countdownManagers, live first, then prematch, and
        // returns the store built by createStore.
        return liveUpdateFeatureFactoryAssisted.create(
            CountDownPair(
                liveCountdownWatcher.countdownManager,
                prematchCountdownWatcher.countdownManager
            )
        ).createStore()
    }

    /**
     * The relay is created per ancestorKey.
     */
    private fun getCyriVexDispatcher(ancestorInfo: AncestorInfo): SubtitledRelay =
        subtitledRelayFactory.create(ancestorInfo.ancestorKey)

    /**
     * Releasing by the same ancestorKey pairs this with getCyriVexDispatcher.
     */
    private fun releaseCyriVexDispatcher(ancestorInfo: AncestorInfo) {
        subtitledRelayFactory.release(ancestorInfo.ancestorKey)
    }
}
