package pm.tech.block.sports_event_full_v5

import Ae.ScoreboardMapper
import Fe.SportTabFactory
import Fe.TabContentFactory
import Fe.TabsBlockFactory
import Fe.TabsFeature
import Uk.AncestorInfo
import Uk.Node
import Vk.NavConfig
import Wk.Disposable
import Yf.JalvedorOutcomesFeatureFactory
import Yf.OutcomeOperation
import Zf.ReactiveOutcomesFeatureCreator
import bi.Host2LorroLiaFullRelayFactory
import app.platform.Sentinel
import app.platform.selectByStrategy
import additionalcontent.AdditionalContentFeature
import additionalcontent.AdditionalContentFeatureProvider
import additionalcontent.AdditionalContentNodeFactory
import additionalcontent.BrowserComponentFactory
import pm.tech.block.sports_event_full_v5.SportEventFullNodeV5.NavTarget
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam
import sportevent2.EventInfoFeatureFactoryAssisted
import sportevent2.SportEventInfoContract
import liveupdate.LiveUpdateFeatureFactory
import liveupdate.LiveUpdateStoreFactory
import app.markets.EventViewContract
import app.markets.MarketsListFeatureFactory
import app.markets.MarketsListNodeFactoryAssisted
import app.markets.SportEventBlockFactory
import markets.groups.MarketsListLongPollingFactory
import countdown.CountdownTicker
import app.navigation2.BlockFactory
import app.navigation2.RefreshKicker
import scoreboard3.ScoreboardComponentFactory
import scoreboard3.ScoreboardFeature
import scoreboard3.ScoreboardFeatureProvider
import scoreboard3.ScoreboardNodeFactoryAssisted
import app.component.param.Appearance
import app.jalvedor.mapping.RequestMapperFactory

internal class SportEventFullNodeProvider(
    private val tabsNodeFactoryAssisted: TabContentFactory,
    private val scoreboardNodeFactoryAssisted: ScoreboardNodeFactoryAssisted,
    private val additionalContentNodeFactoryAssisted: BrowserComponentFactory,
    private val marketsListNodeFactoryAssisted: MarketsListNodeFactoryAssisted,
    private val tabsFeatureFactoryAssisted: SportTabFactory,
    private val scoreboardFeatureFactory: ScoreboardFeatureProvider,
    private val additionalContentFeatureFactory: AdditionalContentFeatureProvider,
    private val marketsListFeatureFactory: MarketsListFeatureFactory,
    private val scoreboardLongPollingFactory: RequestMapperFactory,
    private val marketsListLongPollingFactory: MarketsListLongPollingFactory,
    private val liveUpdateFeatureFactory: LiveUpdateFeatureFactory,
    private val eventInfoFeatureFactoryAssisted: EventInfoFeatureFactoryAssisted,
    private val countdownWatcherController: CountdownTicker,
    private val outcomesFeatureFactory: JalvedorOutcomesFeatureFactory,
    private val reactiveOutcomesFeatureFactory: ReactiveOutcomesFeatureCreator,
    private val jalvedorStrategy: Sentinel,
    private val host2LorroLiaFullRelayFactory: Host2LorroLiaFullRelayFactory,
    private val refreshKicker: RefreshKicker
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val screenName = ancestorInfo.ancestorKey
        // Throws IllegalArgumentException when the appearance config is absent or is not the V5
        // type.
        val config = requireNotNull(
            (param.config as? SportEventFullAppearanceConfigV5)
        ) { "SportEventFull config is null" }
        // Throws IllegalArgumentException when the bundle does not yield event params, so every
        // feature below can rely on a non-null eventId.
        val params = requireNotNull(SportFullEventParam.create(param.bundle)) {
            "SportEventFull params is null"
        }
        // All four targets stay permanent. This set must match the branches of
        // SportEventFullNodeV5.resolve.
        val permanentNavModel = NavConfig.NavModel(
            setOf(
                NavTarget.Tabs,
                NavTarget.ScoreBoard,
                NavTarget.AdditionalContent,
                NavTarget.MarketsList
            )
        )
        // The tabs block and the node share this same nav model instance, so both see the same
        // targets.
        val eventFullTabs = SportEventFullTabsBlock(permanentNavModel)

        // Both pollers share one countdown ticker. It is disposed once, in cancelAll.
        val scoreboardLongPolling = scoreboardLongPollingFactory.create(countdownWatcherController)
        val marketsListLongPolling = marketsListLongPollingFactory.create(countdownWatcherController)
        // The relay is keyed by the ancestor key, which ties header updates to this screen.
        val relay = host2LorroLiaFullRelayFactory.create(screenName)

        val eventInfoFeature = eventInfoFeatureFactoryAssisted.create(relay, config.jalvedorOutcomes)
            .createStore(eventId = params.eventId)

        val tabsFeature = tabsFeatureFactoryAssisted.create(
            config.tabs
        ).createFeature()
        val scoreboardFeature = scoreboardFeatureFactory.create(scoreboardLongPolling)
            .createFeature()
        val additionalContentFeature = additionalContentFeatureFactory.createFeature(
            eventId = params.eventId
        )
        // The markets list feature starts from an empty set.
        val marketsListFeature = marketsListFeatureFactory.create(marketsListLongPolling)
            .createFeature(emptySet())
        val update = liveUpdateFeatureFactory.create(
            countdownWatcherController.getCountDownManager()
        )
        // Both intervals are passed through unchanged, in milliseconds, from the config.
        val liveUpdateStore =
            update.createStore(
                intervals = LiveUpdateStoreFactory.Intervals(
                    prematchUpdateInterval = config.prematchUpdateIntervalMs,
                    liveUpdateInterval = config.liveUpdateIntervalMs
                )
            )

        // The refresh plugin holds every store created above, so a refresh reaches all sections of
        // the screen.
        val refreshPlugin = SportEventFullRefreshPlugin(
            eventFullTabs,
            liveUpdateStore,
            eventInfoFeature,
            tabsFeature,
            scoreboardFeature,
            additionalContentFeature,
            marketsListFeature,
            refreshKicker
        )

        fun createReactiveOutcomesFeature(it: Sentinel.Base): OutcomeOperation {
            return reactiveOutcomesFeatureFactory.create()
        }

        // The jalvedor strategy decides whether the plain or the reactive outcomes feature backs
        // the markets list.
        val outcomesFeature = selectByStrategy(
            jalvedorStrategy,
            { createOutcomesFeature() },
            { createReactiveOutcomesFeature(it) }
        )

        // Every store created in this call is cancelled here. The live update store uses the
        // ticker's countdown manager and is cancelled before the ticker is disposed.
        fun cancelAll() {
            eventInfoFeature.cancel()
            tabsFeature.cancel()
            scoreboardFeature.cancel()
            additionalContentFeature.cancel()
            marketsListFeature.cancel()
            liveUpdateStore.cancel()
            countdownWatcherController.dispose()
            outcomesFeature.cancel()
        }

        // The Disposable plugin ties cancelAll to the node's lifecycle. Without it the pollers and
        // stores would outlive the screen.
        val plugins = listOf(
            refreshPlugin,
            Disposable {
                cancelAll()
            }
        )

        // With no tabs config an empty Node stands in, so resolve still returns a node for the
        // permanent Tabs target.
        fun createTabsNodeForConfig(appearance: SportEventFullAppearanceConfigV5, feature: TabsFeature) =
            appearance.tabs?.let { tabsConfig -> createTabsNode(feature, tabsConfig) } ?: Node()

        fun createScoreboardNodeForConfig(
            appearance: SportEventFullAppearanceConfigV5,
            feature: ScoreboardFeature,
            marketsList: EventViewContract,
        ) = createScoreboardNode(appearance, feature, marketsList)

        // Needs both tabs and tabs.additionalContent to be present. Otherwise an empty Node fills
        // the AdditionalContent target.
        fun createAdditionalContentNodeForConfig(
            appearance: SportEventFullAppearanceConfigV5,
            info: AncestorInfo,
            feature: AdditionalContentFeature,
        ) = appearance.tabs?.additionalContent
            ?.let { additionalContentConfig ->
                createAdditionalContentNode(
                    info,
                    additionalContentConfig,
                    feature
                )
            }
            ?: Node()

        fun createMarketsListNodeForConfig(
            appearance: SportEventFullAppearanceConfigV5,
            eventInfo: SportEventInfoContract,
            marketsList: EventViewContract,
            scoreboard: ScoreboardFeature,
            outcomes: OutcomeOperation
        ) = createMarketsListNode(appearance, eventInfo, marketsList, scoreboard, outcomes)

        // Child factories are lambdas, so a node is built on each resolve. Every child built this
        // way shares the features created above.
        return SportEventFullNodeV5(
            plugins = plugins,
            permanentNavModel = permanentNavModel,
            eventFullView = eventFullTabs,
            tabsNodeFactory = {
                createTabsNodeForConfig(config, tabsFeature)
            },
            scoreBoardNodeFactory = {
                createScoreboardNodeForConfig(config, scoreboardFeature, marketsListFeature)
            },
            additionalContentNodeFactory = {
                createAdditionalContentNodeForConfig(config, ancestorInfo, additionalContentFeature)
            },
            marketsNodeFactory = {
                createMarketsListNodeForConfig(
                    config,
                    eventInfoFeature,
                    marketsListFeature,
                    scoreboardFeature,
                    outcomesFeature
                )
            }
        )
    }

    private fun createOutcomesFeature(): OutcomeOperation =
        outcomesFeatureFactory.create()

    /**
     * Copies the state configs into block params. The odds highlight time stays in milliseconds.
     */
    private fun createMarketsListNode(
        config: SportEventFullAppearanceConfigV5,
        eventInfoFeature: SportEventInfoContract,
        marketsListFeature: EventViewContract,
        scoreboardFeature: ScoreboardFeature,
        outcomeOperation: OutcomeOperation
    ): Node {
        return marketsListNodeFactoryAssisted.create(
            eventInfoFeature,
            marketsListFeature,
            scoreboardFeature,
            outcomeOperation,
        ).createBlock(
            SportEventBlockFactory.Params(
                finishedState = config.finishedState,
                cancelledState = config.cancelState,
                notFoundState = config.notFoundState,
                emptyState = config.marketListEmptyState,
                unknownErrorState = config.unknownErrorState,
                oddsHighlightTime = config.oddsHighlightTimeMs
            )
        )
    }

    /**
     * The scoreboard also receives the markets list feature, alongside its own feature.
     */
    private fun createScoreboardNode(
        config: SportEventFullAppearanceConfigV5,
        scoreboardFeature: ScoreboardFeature,
        marketsListFeature: EventViewContract
    ): Node {
        return scoreboardNodeFactoryAssisted.build(
            scoreboardFeature = scoreboardFeature,
            marketsListFeature = marketsListFeature,
        ).createBlock(
            ScoreboardComponentFactory.ScoreboardArgs(
                args = ScoreboardMapper.ScoreboardArgs(
                    finishedTitle = config.scoreboard.finishedTitle,
                    canceledTitle = config.scoreboard.canceledTitle,
                    suspendEventNotification = config.scoreboard.suspendEventNotification,
                    showCompetitorsImages = config.scoreboard.showCompetitorsImages,
                    todayTitle = config.scoreboard.todayTitle,
                    liveTitle = config.scoreboard.liveTitle,
                    tomorrowTitle = config.scoreboard.tomorrowTitle,
                )
            )
        )
    }

    private fun createAdditionalContentNode(
        info: AncestorInfo,
        additionalContentConfig: SportEventFullAppearanceConfigV5.AdditionalContentConfig,
        additionalContentFeature: AdditionalContentFeature
    ): Node {
        return additionalContentNodeFactoryAssisted.create(
            feature = additionalContentFeature
        ).createNode(
            AdditionalContentNodeFactory.Args(
                info = info,
                additionalContentConfig = additionalContentConfig,
            )
        )
    }

    /**
     * Only called when a tabs config exists.
     */
    private fun createTabsNode(
        tabsFeature: TabsFeature,
        tabsConfig: SportEventFullAppearanceConfigV5.SportTabsConfig
    ): Node {
        return tabsNodeFactoryAssisted.create(feature = tabsFeature)
            .createBlock(TabsBlockFactory.TabsArgs(tabsConfig = tabsConfig))
    }
}
