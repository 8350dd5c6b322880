/*
 * Builds the sports search screen from an Appearance config by creating a search field contract, a
 * search history feature, a search events feature and a live-update player state. Two countdown
 * tickers feed both the events list coordinator and the player state. create hands one set of
 * instances to a SportSearchPresenter, to a Disposable plugin and to lambdas that build the child
 * nodes, so every part works on the same feature objects. Teardown goes through cancelAll, which
 * cancels the features and disposes both tickers.
 */
package pm.tech.block.sports_search

import childlist.NavConfig
import javax.inject.Provider
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.events.ui.SearchEventNodeFactory
import app.events.ui.SearchEventsFactory
import app.events.ui.SearchEventsFeature
import app.events.ui.SearchEventsFeatureFactory
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.searchhistory.SearchHistoryComponentFactory
import app.searchhistory.SearchHistoryFeature
import app.searchhistory.SearchHistoryFeatureProvider
import app.searchhistory.SearchHistoryNodeFactory
import cashout.feature.CountDownPair
import cashout.feature.EventsListCoordinator
import cashout.feature.MachineFactory
import cashout.feature.PlayerState
import countdown.CountdownTicker
import keyboard.KeyboardController
import scoreboard.MarketsScoreboardLongPollingFactory
import search.DefaultQueryValidator
import search.SearchContract
import search.SearchFieldFeatureAssistedFactory
import search.SearchFieldNodeFactory
import search.SearchSectionFactory
import sdui.config.FieldValidatorFactory

/**
 * A BlockFactory whose factories, provider and keyboardController are kept across calls; each
 * create call builds a fresh set of features and tickers for its own node.
 */
class SportsSearchBlock(
    private val searchFieldNodeFactory: SearchFieldNodeFactory,
    private val searchFieldFeatureAssistedFactory: SearchFieldFeatureAssistedFactory,
    private val searchHistoryNodeFactory: SearchHistoryNodeFactory,
    private val searchHistoryFeatureFactory: SearchHistoryFeatureProvider,
    private val searchEventNodeFactory: SearchEventNodeFactory,
    private val searchEventsFeatureFactory: SearchEventsFeatureFactory,
    private val fieldValidatorFactory: FieldValidatorFactory,
    private val liveUpdateFeatureFactoryAssisted: MachineFactory,
    private val countdownWatcherControllerProvider: Provider<CountdownTicker>,
    private val marketsScoreboardLongPollingFactory: MarketsScoreboardLongPollingFactory,
    private val keyboardController: KeyboardController,
) : BlockFactory {

    /**
     * Called only from the Disposable plugin built in create; it cancels the four features first
     * and then disposes the two tickers.
     */
    private fun cancelAll(
        searchContract: SearchContract,
        searchHistoryFeature: SearchHistoryFeature,
        searchEventsFeature: SearchEventsFeature,
        playerState: PlayerState,
        liveCountdown: CountdownTicker,
        prematchCountdown: CountdownTicker
    ) {
        searchContract.cancel()
        searchHistoryFeature.cancel()
        searchEventsFeature.cancel()
        playerState.cancel()
        liveCountdown.dispose()
        prematchCountdown.dispose()
    }

    /**
     * The field section takes its fieldConfig from historyConfig, which is the same config whose
     * regex builds the query validator in create.
     */
    private fun createSearchFieldNode(
        searchContract: SearchContract,
        searchEventsFeature: SearchEventsFeature,
        config: SportsSearchAppearanceConfig
    ) = searchFieldNodeFactory.create(
        searchContract = searchContract,
        searchEventsFeature = searchEventsFeature,
        keyboardController = keyboardController
    ).createSection(
        params = SearchSectionFactory.Params(
            fieldConfig = config.historyConfig.fieldConfig
        )
    )

    /**
     * Copies each eventsConfig value one to one into Params, so a new events setting must be added
     * here as well as in the config to reach the component.
     */
    private fun createEventsListNode(
        searchEventsFeature: SearchEventsFeature,
        config: SportsSearchAppearanceConfig
    ) = searchEventNodeFactory.create(
        searchEventsFeature = searchEventsFeature,
        keyboardController = keyboardController,
    ).createComponent(
        SearchEventsFactory.Params(
            moreBetsTitle = config.eventsConfig.moreBetsTitle,
            errorState = config.eventsConfig.errorState,
            emptyState = config.eventsConfig.emptyState,
            openSportEvent = config.eventsConfig.openSportEvent,
            oddsHighlightTimeMs = config.eventsConfig.oddsHighlightTimeMs,
            todayTitle = config.eventsConfig.todayTitle,
            tomorrowTitle = config.eventsConfig.tomorrowTitle,
            badgeBoostedLabel = config.eventsConfig.badgeBoostedLabel,
            showCompetitorsImages = config.eventsConfig.showCompetitorsImages
        )
    )

    /**
     * The history component reads only three historyConfig values; the history field config is
     * used by the search field node instead.
     */
    private fun createSearchHistoryNode(
        searchHistoryFeature: SearchHistoryFeature,
        config: SportsSearchAppearanceConfig
    ) = searchHistoryNodeFactory.create(
        feature = searchHistoryFeature,
        keyboardController = keyboardController,
    ).createComponent(
        SearchHistoryComponentFactory.Params(
            recentTitle = config.historyConfig.recentTitle,
            clearAllTitle = config.historyConfig.clearAllTitle,
            emptyState = config.historyConfig.emptyState,
        )
    )

    /**
     * The cast throws ClassCastException if the Appearance carries any other config type.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val config = param.config as SportsSearchAppearanceConfig

        val navTargets = setOf(
            SportSearchNode.NavTarget.SearchField,
            SportSearchNode.NavTarget.EventsList,
            SportSearchNode.NavTarget.History
        )

        val navModel = NavConfig.NavModel(navTargets)
        // The same navModel instance is also passed to the node as permanentNavModel, and navBlock
        // serves both as the presenter's view and as sportSearchView.
        val navBlock = SportSearchNavBlock(navModel)

        // The field config's regex becomes the field validator inside DefaultQueryValidator, so
        // queries are checked against that pattern.
        val countdownRegex = config.historyConfig.fieldConfig.regex
        val searchContract = searchFieldFeatureAssistedFactory.create(
            queryValidator = DefaultQueryValidator(
                fieldValidator = fieldValidatorFactory.create(countdownRegex).asValidator()
            )
        ).createFeature()

        // Each ticker comes from its own Provider.get call; the live one is always given first,
        // both to EventsListCoordinator and to CountDownPair below.
        val liveCountdown = countdownWatcherControllerProvider.get()
        liveCountdown.manager.isPositionReached(config.eventsConfig.liveCountDownMs)

        val prematchCountdown = countdownWatcherControllerProvider.get()
        prematchCountdown.manager.isPositionReached(config.eventsConfig.prematchCountDownMs)
        
        val searchHistoryFeature = searchHistoryFeatureFactory.create()
        // The coordinator receives one long-polling scoreboard per ticker, so live and prematch
        // markets poll on separate countdowns.
        val searchEventsFeature = searchEventsFeatureFactory.create(
            EventsListCoordinator(
                marketsScoreboardLongPollingFactory.create(liveCountdown),
                marketsScoreboardLongPollingFactory.create(prematchCountdown)
            )
        ).createFeature()

        // The player state is driven by the managers of the same two tickers that drive the events
        // list polling.
        val playerState = liveUpdateFeatureFactoryAssisted.create(
            CountDownPair(
                liveCountdown.manager, prematchCountdown.manager
            )
        ).createFeature()
        
        // Plugins attached to the node are the presenter, which links the four features to
        // navBlock, and the Disposable that tears them down.
        val items = listOf(
            SportSearchPresenter(
                liveUpdateFeature = playerState,
                searchEventsFeature = searchEventsFeature,
                searchHistoryFeature = searchHistoryFeature,
                searchFieldFeature = searchContract,
                view = navBlock,
            ),
            Disposable {
                // Captures the exact instances created above, so teardown reaches the same objects
                // that the presenter and child nodes use.
                cancelAll(
                    searchContract,
                    searchHistoryFeature,
                    searchEventsFeature,
                    playerState,
                    liveCountdown,
                    prematchCountdown
                )
            },
        )

        // Child nodes are passed as lambdas, so each is built only when invoked, and each call
        // creates a new node over the shared features.
        return SportSearchNode(
            plugins = items,
            searchFieldNode = { createSearchFieldNode(searchContract, searchEventsFeature, config) },
            eventsNode = { createEventsListNode(searchEventsFeature, config) },
            historyNode = { createSearchHistoryNode(searchHistoryFeature, config) },
            sportSearchView = navBlock,
            permanentNavModel = navModel
        )
    }
}
