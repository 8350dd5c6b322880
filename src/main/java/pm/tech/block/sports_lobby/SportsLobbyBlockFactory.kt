/*
 * Builds the sports lobby block by casting the appearance config and obtaining two countdown
 * tickers, four features and a view state mediator from FeatureRegistry, each with its own key and
 * canceller. It then wires them into one presenter and a SportsLobbyNode. The tickers are fetched
 * first because the events and live update factories capture them, so both features get the same
 * ticker instances. The filters, events and leagues child nodes are passed to the node as lambdas,
 * so each is built only when the node invokes it, and each reuses the features obtained here.
 */
package pm.tech.block.sports_lobby

import javax.inject.Provider
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.component.AncestorInfo
import app.component.Node
import countdown.CountdownTicker
import lobby.events.LobbyEventsFeature
import events.LobbyEventsFeatureFactoryAssisted
import events.LobbyEventsNodeBuilder
import events.LobbyEventsNodeFactory
import lobby.filters.LobbyFiltersFeature
import lobby.filters.LobbyFiltersFeatureProvider
import filters.LobbyFiltersNodeFactory
import lobby.filters.LobbyFiltersStateFactory
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.MachineFactory
import cashout.feature.PlayerState
import childlist.NavConfig
import scoreboard.MarketsScoreboardLongPollingFactory
import state.FeatureRegistry
import app.tournament.LeaguesFeatureFactory
import tournament.LeaguesNodeFactory
import app.tournament.LeaguesSectionProvider
import app.tournament.TournamentsScreen

/**
 * Holds the node and feature factories that create() combines; the Provider is asked for a
 * CountdownTicker once per ticker factory run.
 */
class SportsLobbyBlockFactory(
    private val lobbyFiltersNodeFactory: LobbyFiltersNodeFactory,
    private val lobbyEventsNodeFactory: LobbyEventsNodeFactory,
    private val lobbyLeaguesNodeFactory: LeaguesNodeFactory,
    private val lobbyFiltersFeatureFactory: LobbyFiltersFeatureProvider,
    private val lobbyEventsFeatureFactoryAssisted: LobbyEventsFeatureFactoryAssisted,
    private val lobbyLeaguesFeatureFactory: LeaguesFeatureFactory,
    private val liveUpdateFeatureFactoryAssisted: MachineFactory,
    private val countdownWatcherControllerProvider: Provider<CountdownTicker>,
    private val marketsScoreboardLongPollingFactory: MarketsScoreboardLongPollingFactory,
) : BlockFactory {

    /**
     * Every registry call passes ancestorInfo.identifier together with a per-entry key string, a
     * factory lambda and a canceller.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {

        // Unchecked cast: any other config type fails here with ClassCastException before anything
        // is registered.
        val config = param.config as SportsLobbyAppearanceConfig

        // The three targets the node always keeps; the same model goes to the list section and the
        // node, so renderSection resolves targets against it.
        val permanentNavModel = NavConfig.NavModel(
            setOf(
                SportsLobbyNode.NavTarget.Filters,
                SportsLobbyNode.NavTarget.Leagues,
                SportsLobbyNode.NavTarget.EventsList,
            )
        )
        // One instance is handed to both the presenter and the node.
        val listSection = SportsLobbyListSectionImpl(permanentNavModel)

        // region features
        val featureRegistry = FeatureRegistry
        // 1 - create controllers
        val countdownWatcherLive = featureRegistry.getOrCreate<CountdownTicker>(
            ancestorInfo.identifier,
            "countDownWatcherControllerLive",
            factory = { createLiveCountdownWatcher(config) },
            canceller = ::stopCountdownWatcher
        )
        // A different key from the live ticker, so the same Provider yields a second, separately
        // registered ticker set to the prematch interval; both must exist before the features
        // below, whose factories capture them.
        val countdownWatcherPrematch = featureRegistry.getOrCreate<CountdownTicker>(
            ancestorInfo.identifier,
            "countDownWatcherControllerPrematch",
            factory = { createPrematchCountdownWatcher(config) },
            canceller = ::stopPrematchCountdownWatcher
        )

        // The key is the class's fully qualified name; qualifiedName is null only for local or
        // anonymous classes, and then IllegalArgumentException is thrown before the registry is
        // reached.
        val filtersFeature = featureRegistry.getOrCreate<LobbyFiltersFeature>(
            ancestorInfo.identifier,
            LobbyFiltersFeature::class.qualifiedName ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createFiltersFeature(config, param) },
            canceller = FiltersFeatureCanceller
        )
        // The factory captures both tickers fetched above, so the events feature polls with the
        // same ticker instances that the live update feature receives.
        val eventsFeature = featureRegistry.getOrCreate<LobbyEventsFeature>(
            ancestorInfo.identifier,
            LobbyEventsFeature::class.qualifiedName ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createEventsFeature(countdownWatcherLive, countdownWatcherPrematch, config) },
            canceller = EventsFeatureCanceller
        )
        // Typed as TournamentsScreen; its canceller acts only if the stored value is Cancellable.
        val leaguesFeature = featureRegistry.getOrCreate<TournamentsScreen>(
            ancestorInfo.identifier,
            TournamentsScreen::class.qualifiedName ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createLeaguesFeature() },
            canceller = LeaguesFeatureCanceller
        )

        // The type argument is inferred from the factory's PlayerState result; this is the second
        // feature built from both tickers.
        val liveUpdateFeature = featureRegistry.getOrCreate(
            ancestorInfo.identifier,
            PlayerState::class.qualifiedName ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createLiveUpdateFeature(countdownWatcherLive, countdownWatcherPrematch) },
            canceller = LiveUpdateFeatureCanceller,
        )

        // 2 - create view state mediator
        val viewStateMediator = featureRegistry.getOrCreate(
            ancestorInfo.identifier,
            "viewStateMediator",
            factory = ::createViewStateMediator,
            canceller = ::onViewStateMediatorReleased
        )
        // endregion

        return SportsLobbyNode(
            listOf(
                SportsLobbyPresenter(
                    liveUpdateFeature,
                    listSection,
                    filtersFeature,
                    eventsFeature,
                    viewStateMediator
                )
            ),
            filtersNode = { createFiltersNode(filtersFeature, config) },
            eventsNode = { createEventsNode(eventsFeature, filtersFeature, ancestorInfo, config) },
            leaguesNode = { createLeaguesNode(leaguesFeature, filtersFeature, config) },
            permanentNavModel, listSection,
        )
    }

    // region controllers
    private fun createLiveCountdownWatcher(config: SportsLobbyAppearanceConfig): CountdownTicker = countdownWatcherControllerProvider.get().apply {
        // apply returns the ticker itself after passing the live update interval in milliseconds
        // to its countdownManager.
        countdownManager.isPositionReached(config.eventsConfig.liveUpdateIntervalMs)
    }

    /**
     * Canceller registered for the live ticker; it disposes whichever ticker it is given.
     */
    private fun stopCountdownWatcher(controller: CountdownTicker) = controller.dispose()

    /**
     * Same as the live ticker, except that it uses preMatchUpdateIntervalMs.
     */
    private fun createPrematchCountdownWatcher(config: SportsLobbyAppearanceConfig): CountdownTicker = countdownWatcherControllerProvider.get().apply {
        countdownManager.isPositionReached(config.eventsConfig.preMatchUpdateIntervalMs)
    }

    /**
     * Same body as stopCountdownWatcher, registered as the prematch ticker's canceller.
     */
    private fun stopPrematchCountdownWatcher(controller: CountdownTicker) = controller.dispose()
    // endregion

    // region features
    private fun createFiltersFeature(
        config: SportsLobbyAppearanceConfig,
        params: Appearance
    ): LobbyFiltersFeature {
        // With a null bundle, both sportId and segmentId are null; leaguesByDefault comes from the
        // leagues config flag.
        return lobbyFiltersFeatureFactory.createFeature(
            leaguesByDefault = config.leaguesConfig.isLeaguesPreselected,
            sportId = params.bundle?.getString("sportId"),
            segmentId = params.bundle?.getString("segmentId"),
        )
    }

    /**
     * Builds a coordinator with one long polling per ticker, then runs the assisted factory in two
     * steps: it first binds the coordinator, then creates the feature for the configured events
     * amount.
     */
    private fun createEventsFeature(
        liveCountdownWatcherController: CountdownTicker,
        prematchCountdownWatcherController: CountdownTicker,
        config: SportsLobbyAppearanceConfig
    ): LobbyEventsFeature {
        // livePolling and prematchPolling come from the same factory and differ only in the ticker
        // passed in.
        val eventsListCoordinator = EventsListCoordinator(
            livePolling = marketsScoreboardLongPollingFactory.create(liveCountdownWatcherController),
            prematchPolling = marketsScoreboardLongPollingFactory.create(prematchCountdownWatcherController)
        )
        val eventsFeatureFactoryFullyAssisted = lobbyEventsFeatureFactoryAssisted.create(eventsListCoordinator)
        return eventsFeatureFactoryFullyAssisted.createFeature(config.eventsConfig.eventsAmount)
    }

    private fun createLeaguesFeature(): TournamentsScreen {
        return lobbyLeaguesFeatureFactory.createFeature()
    }

    private fun createLiveUpdateFeature(
        liveCountdownWatcherController: CountdownTicker,
        prematchCountdownWatcherController: CountdownTicker,
    ): PlayerState {
        // CountDownPair takes the live countdownManager first and the prematch one second; create
        // binds them, and createStore returns the PlayerState kept in the registry.
        return liveUpdateFeatureFactoryAssisted.create(
            CountDownPair(
                liveCountdownWatcherController.countdownManager,
                prematchCountdownWatcherController.countdownManager
            )
        ).createStore()
    }
    // endregion

    // region view state mediator
    private fun createViewStateMediator(): SportsLobbyViewStateMediator {
        return SportsLobbyViewStateMediator()
    }

    private fun onViewStateMediatorReleased(viewStateMediator: SportsLobbyViewStateMediator) {
        // Nothing to release.
    }
    // endregion

    // region create child nodes
    private fun createFiltersNode(
        filtersFeature: LobbyFiltersFeature,
        config: SportsLobbyAppearanceConfig
    ): Node {
        // Two steps: the factory is bound to the registry-held filters feature, then the node is
        // built with the leagues title from config.
        return lobbyFiltersNodeFactory.create(filtersFeature)
            .create(
                params = LobbyFiltersStateFactory.Params(
                    leaguesTitle = config.leaguesConfig.leaguesTitle,
                )
            )
    }

    private fun createEventsNode(
        eventsFeature: LobbyEventsFeature,
        filtersFeature: LobbyFiltersFeature,
        ancestorInfo: AncestorInfo,
        config: SportsLobbyAppearanceConfig
    ): Node {
        // The events node builder gets both the events and filters features; sourceId is the same
        // ancestor identifier the features are registered under.
        return lobbyEventsNodeFactory.create(eventsFeature, filtersFeature)
            .build(
                sourceId = ancestorInfo.identifier,
                params = LobbyEventsNodeBuilder.Params(config.eventsConfig)
            )
    }

    private fun createLeaguesNode(
        leaguesComponent: TournamentsScreen,
        filtersFeature: LobbyFiltersFeature,
        config: SportsLobbyAppearanceConfig
    ): Node {
        // The leagues section also receives the filters feature, so the filters, events and
        // leagues nodes all share one filters instance.
        return lobbyLeaguesNodeFactory.create(
            screen = leaguesComponent,
            filtersFeature = filtersFeature,
        ).buildSection(LeaguesSectionProvider.Params(config.leaguesConfig))
    }
    // endregion
}
