/*
 * Builds the top sports widget node from an Appearance by wiring shared features into
 * RenvoTecWidgetNode. create first makes two countdown tickers, live and prematch, then the filter
 * state, the events feature and the live-update feature, each through SharedSingleInitializer
 * under the ancestor's identifier. The tickers must come first because the events feature's
 * pollers and the live-update feature are built from them. The filter state and events feature go
 * to both the child node functions and the LiveEventsCoordinator plugin, so the plugin and the
 * nodes use the same instances.
 */
package pm.tech.block.integrated.top_sports_widget

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.filter.FilterContract
import app.filter.FiltersFeatureFactory
import app.filter.FiltersNodeFactory
import app.navigation2.BlockFactory
import app.renvotec.EventsBlockFactory
import app.renvotec.EventsFeature
import app.renvotec.ItemFactory
import app.renvotec.Transformer
import app.renvotec.create
import cancellation.Cancellable
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.MachineFactory
import cashout.feature.PlayerState
import countdown.CountdownTicker
import feature.SharedSingleInitializer
import filterstate.FilterViewStates.FilterViewState
import liveevents.LiveEventsCoordinator
import childlist.NavConfig.NavModel
import scoreboard.MarketsScoreboardLongPollingFactory
import javax.inject.Provider

internal class RenvoTecWidgetNodeFactory(
    private val filtersNodeFactory: FiltersNodeFactory,
    private val eventsNodeFactory: Transformer,
    private val filtersFeatureFactory: FiltersFeatureFactory,
    private val eventsFeatureFactoryAssisted: ItemFactory,
    private val liveUpdateFeatureFactoryAssisted: MachineFactory,
    private val countdownWatcherControllerProvider: Provider<CountdownTicker>,
    private val marketsScoreboardLongPollingFactory: MarketsScoreboardLongPollingFactory,
) : BlockFactory {
    @Suppress("CyclomaticComplexMethod")
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // Throws ClassCastException if the appearance config is not a
        // TopSportWidgetAppearanceConfig.
        val config = (param.config as TopSportWidgetAppearanceConfig).config
        // Holds both targets as a permanent set, matching the two NavTarget objects the node can
        // resolve.
        val permanentNavModel = NavModel(
            setOf(
                RenvoTecWidgetNode.NavTarget.Filters,
                RenvoTecWidgetNode.NavTarget.Events,
            ),
        )

        val sharedSingleInitializer = SharedSingleInitializer

        // Both tickers come from the same provider and share ownerId; only featureType tells them
        // apart, so the two strings must stay distinct.
        val countdownWatcherControllerLive: CountdownTicker = sharedSingleInitializer.createFeature(
            ownerId = ancestorInfo.identifier,
            featureType = "countDownWatcherControllerLive",
            featureFactory = { createLiveCountdownController(config) },
            featureDisposer = { disposeLiveCountdown(it) },
        )

        val countdownWatcherControllerPrematch: CountdownTicker = sharedSingleInitializer.createFeature(
            ownerId = ancestorInfo.identifier,
            featureType = "countDownWatcherControllerPrematch",
            featureFactory = { createPrematchCountdownController(config) },
            featureDisposer = { disposePrematchCountdown(it) },
        )

        // simpleName is null for anonymous or local classes, hence the throw; the disposer cancels
        // only a feature that implements Cancellable and does nothing otherwise.
        val filterState: FilterContract = sharedSingleInitializer.createFeature(
            ownerId = ancestorInfo.identifier,
            featureType = FilterContract::class.simpleName ?: throw IllegalArgumentException("Feature class name is not found"),
            featureFactory = { createFiltersFeature(config) },
            featureDisposer = { (it as? Cancellable)?.cancel() },
        )

        // The factory closes over both tickers, so it needs them created first.
        val eventsFeature: EventsFeature = sharedSingleInitializer.createFeature(
            ownerId = ancestorInfo.identifier,
            featureType = EventsFeature::class.simpleName ?: throw IllegalArgumentException("Feature class name is not found"),
            featureFactory = { createEventsFeature(config, countdownWatcherControllerLive, countdownWatcherControllerPrematch) },
            featureDisposer = { (it as? Cancellable)?.cancel() },
        )

        val liveEventsFeature: PlayerState = sharedSingleInitializer.createFeature(
            ownerId = ancestorInfo.identifier,
            featureType = PlayerState::class.simpleName ?: throw IllegalArgumentException("Feature class name is not found"),
            featureFactory = { createLiveUpdateFeature(countdownWatcherControllerLive, countdownWatcherControllerPrematch) },
            featureDisposer = { (it as? Cancellable)?.cancel() },
        )

        // The node functions run each time a child is resolved, but every call reuses the same
        // filterState and eventsFeature captured here.
        return RenvoTecWidgetNode(
            plugins = listOf(LiveEventsCoordinator(liveEventsFeature, filterState, eventsFeature)),
            filtersNode = { createFiltersNode(filterState) },
            eventsNode = { createEventsNode(eventsFeature, filterState, ancestorInfo, config) },
            permanentNavModel = permanentNavModel,
        )
    }

    /**
     * Sets the live ticker's watcher to the configured live interval in milliseconds before
     * returning it.
     */
    private fun createLiveCountdownController(config: TopSportWidgetAppearanceConfig.Config): CountdownTicker {
        val controller = countdownWatcherControllerProvider.get()
        controller.watcher.setInterval(config.liveUpdateIntervalMs)
        return controller
    }

    private fun disposeLiveCountdown(controller: CountdownTicker) {
        controller.dispose()
    }

    /**
     * Same as the live controller, but uses the prematch interval.
     */
    private fun createPrematchCountdownController(config: TopSportWidgetAppearanceConfig.Config): CountdownTicker {
        val controller = countdownWatcherControllerProvider.get()
        controller.watcher.setInterval(config.preMatchUpdateIntervalMs)
        return controller
    }

    private fun disposePrematchCountdown(controller: CountdownTicker) {
        controller.dispose()
    }

    /**
     * Passes a function that builds the first filter state instead of a built state, together with
     * the per-tab sports limit, then calls createFeature on the result.
     */
    private fun createFiltersFeature(config: TopSportWidgetAppearanceConfig.Config): FilterContract =
        filtersFeatureFactory.create(
            config.maxSportsPerTab,
        ) { buildFiltersState(config) }.createFeature()

    /**
     * Makes one segment per configured tab in tab order, copying id, text and highlight; an empty
     * tab list gives no segments, and the active tab id is taken from config unchecked.
     */
    private fun buildFiltersState(config: TopSportWidgetAppearanceConfig.Config) =
        FilterViewState(
            activeTabId = config.defaultActiveTabId,
            segments = config.tabs.map { tab ->
                FilterContract.State.Segment(
                    id = tab.id,
                    translation = tab.text,
                    isHighlighted = tab.isHighlighted,
                )
            },
        )

    /**
     * Builds two long-polling sources, the live one driven by the live ticker and the prematch one
     * by the prematch ticker, and limits each tab to maxEventsPerTab events.
     */
    private fun createEventsFeature(
        config: TopSportWidgetAppearanceConfig.Config,
        countdownWatcherControllerLive: CountdownTicker,
        countdownWatcherControllerPrematch: CountdownTicker,
    ): EventsFeature = eventsFeatureFactoryAssisted.create(
        EventsListCoordinator(
            livePolling = marketsScoreboardLongPollingFactory.create(ticker = countdownWatcherControllerLive),
            prematchPolling = marketsScoreboardLongPollingFactory.create(ticker = countdownWatcherControllerPrematch),
        ),
        config.maxEventsPerTab,
    ).create()

    private fun createFiltersNode(filterState: FilterContract): Node =
        filtersNodeFactory.create(filterState).create()

    private fun createEventsNode(
        eventsFeature: EventsFeature,
        filterState: FilterContract,
        ancestorInfo: AncestorInfo,
        config: TopSportWidgetAppearanceConfig.Config,
    ): Node {
        // Copies titles, button text, image flag, boosted badge label and the error and empty
        // states from config into the events block params.
        val params = EventsBlockFactory.Params(
            todayTitle = config.todayTitle,
            tomorrowTitle = config.tomorrowTitle,
            moreBetsTitle = config.marketPlaceholderTitle,
            viewAllBtn = config.viewAllButtonText,
            showCompetitorsImages = config.showCompetitorsImages,
            badgeBoostedLabel = config.badgeConfig.boostedTitle,
            errorState = config.errorState,
            emptyState = config.emptyState,
        )
        // Binds the events feature to the filter state, then builds the node under the ancestor's
        // identifier.
        return eventsNodeFactory.transform(eventsFeature, filterState)
            .create(ancestorInfo.identifier, params)
    }

    private fun createLiveUpdateFeature(
        countdownWatcherControllerLive: CountdownTicker,
        countdownWatcherControllerPrematch: CountdownTicker,
    ): PlayerState {
        // Gets the watchers of the two tickers, not the tickers, so interval changes set at
        // creation apply here as well.
        val factory = CountDownPair(
            liveCountDownManager = countdownWatcherControllerLive.watcher,
            prematchCountDownManager = countdownWatcherControllerPrematch.watcher,
        )
        val liveUpdateFeature = liveUpdateFeatureFactoryAssisted.create(factory)
        // Returns the store from the created feature, which is the PlayerState given to
        // LiveEventsCoordinator.
        return liveUpdateFeature.createStore()
    }
}
