/*
 * Builds the node for a full sport event block from an Appearance whose config is a
 * SportEventFullAppearanceConfigV5 and whose bundle holds the event params. The provider creates
 * the event info, tabs, scoreboard, additional content, markets list, live update and outcomes
 * features once per call. It then passes them, along with the shared tabs block and nav model,
 * into a SportEventFullNodeV5. Each child node is built later, inside a lambda that reuses those
 * same feature instances. Two plugins travel with the node: a refresh plugin that holds the
 * stores, and a Disposable whose block cancels every feature and disposes the injected countdown
 * controller.
 */
package pm.tech.block.sports_event_full_v5

import scoreboard.ScoreboardMapper
import tabs.SportTabFactory
import tabs.TabContentFactory
import tabs.TabsBlockFactory
import tabs.TabsFeature
import app.component.AncestorInfo
import app.component.Node
import childlist.NavConfig
import app.header.component.Disposable
import app.jalvedor.outcome.JalvedorOutcomesFeatureFactory
import app.jalvedor.outcome.OutcomeOperation
import app.jalvedor.outcome.JalvedorOutcomesFeatureFactory as ReactiveOutcomesFeatureCreator
import relay.Host2HeaderSportEventFullRelayFactory as Host2LorroLiaFullRelayFactory
import app.platform.Sentinel
import app.platform.dispatchMode
import additionalcontent.AdditionalContentFeature
import additionalcontent.AdditionalContentFeatureProvider
import additionalcontent.AdditionalContentNodeFactory
import additionalcontent.BrowserComponentFactory
import pm.tech.block.sports_event_full_v5.SportEventFullNodeV5.NavTarget
import pm.tech.block.sports_event_full_v5.SportEventFullPresenter as SportEventFullRefreshPlugin
import pm.tech.core.utils.sport.sport_event_full.SportFullEventParam
import sportevent2.EventInfoFeatureFactoryAssisted
import sportevent2.SportEventInfoContract
import liveupdate.LiveUpdateFeatureFactory
import liveupdate.MarketsContract
import app.markets.EventViewContract
import app.markets.MarketsListFeatureProviderFactory as MarketsListFeatureFactory
import app.markets.SportEventBlockFactoryFactory as MarketsListNodeFactoryAssisted
import app.markets.SportEventBlockFactory
import markets.groups.MarketGroupsViewModelFactory as MarketsListLongPollingFactory
import countdown.CountdownTicker
import app.navigation2.BlockFactory
import app.navigation2.RefreshKicker
import scoreboard3.ScoreboardComponentFactory
import scoreboard3.ScoreboardFeature
import scoreboard3.ScoreboardFeatureProvider
import scoreboard3.ScoreboardNodeFactoryAssisted
import app.component.param.Appearance
import app.jalvedor.mapping.RequestMapper as RequestMapperFactory

/**
 * The scoreboard and markets list polling objects, and the live update store, are all built on the
 * single injected countdownWatcherController. Both outcome factory fields have the same type;
 * jalvedorStrategy picks which one builds the outcomes feature.
 */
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

    /**
     * Fails with IllegalArgumentException when the config has another type or the bundle yields no
     * params; otherwise every feature exists before the node is returned, and only the child nodes
     * are deferred.
     */
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // The ancestor key names the screen and selects the relay obtained below, so blocks under
        // the same ancestor key get their relay from the factory with the same key.
        val screenName = ancestorInfo.ancestorKey
        // The safe cast turns a config of any other type into null, so a wrong type fails with the
        // same "config is null" message as a missing one.
        val config = requireNotNull(
            (param.config as? SportEventFullAppearanceConfigV5)
        ) { "SportEventFull config is null" }
        // fromBundle is expected to return null when the bundle lacks the event params;
        // requireNotNull turns that into an exception rather than a later crash.
        val params = requireNotNull(SportFullEventParam.fromBundle(param.bundle)) {
            "SportEventFull params is null"
        }
        // All four targets are permanent, and this one set is handed to both the tabs block and
        // the node, so the layout and the node resolve the same targets.
        val permanentNavModel = NavConfig.NavModel(
            setOf(
                NavTarget.Tabs,
                NavTarget.ScoreBoard,
                NavTarget.AdditionalContent,
                NavTarget.MarketsList
            )
        )
        // The tabs block shares the nav model and is given to both the refresh plugin and the
        // node, so refresh and rendering act on one instance.
        val eventFullTabs = SportEventFullTabsBlock(permanentNavModel)

        // Both polling objects are created from the same countdown controller, which cancelAll
        // disposes once for all of them.
        val scoreboardLongPolling = scoreboardLongPollingFactory.map(countdownWatcherController)
        val marketsListLongPolling = marketsListLongPollingFactory.create(countdownWatcherController)
        val relay = host2LorroLiaFullRelayFactory.obtain(screenName)

        // The event info store is scoped to params.eventId and receives the relay together with
        // the config's tournament-open action.
        val eventInfoFeature = eventInfoFeatureFactoryAssisted.create(relay, config.openTournamentAction)
            .createStore(eventId = params.eventId)

        // config.tabs may be null here; the tabs node below is then replaced by an empty Node, but
        // the feature is still created and later cancelled.
        val tabsFeature = tabsFeatureFactoryAssisted.create(
            config.tabs
        ).createFeature()
        val scoreboardFeature = scoreboardFeatureFactory.create(scoreboardLongPolling)
            .createFeature()
        // Additional content is keyed by the same eventId as the event info store.
        val additionalContentFeature = additionalContentFeatureFactory.createFeature(
            eventId = params.eventId
        )
        val marketsListFeature = marketsListFeatureFactory.create(marketsListLongPolling)
            .createFeature(emptySet())
        // The live update feature runs on the countdown manager exposed by the same controller the
        // polling objects use.
        val update = liveUpdateFeatureFactory.create(
            countdownWatcherController.countdownManager
        )
        // Both update intervals come straight from the config in milliseconds, one for prematch
        // events and one for live events.
        val liveUpdateStore =
            update.createStore(
                args = MarketsContract.Args(
                    prematchIntervalMs = config.preMatchUpdateIntervalMs,
                    liveIntervalMs = config.liveUpdateIntervalMs
                )
            )

        // The refresh plugin receives the tabs block, the live update store, the five feature
        // stores and the refresh kicker. The outcomes feature is not among them.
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

        // The Sentinel.Base argument is ignored; only the branch chosen by dispatchMode matters.
        fun createReactiveOutcomesFeature(it: Sentinel.Base): OutcomeOperation {
            return reactiveOutcomesFeatureFactory.createFeature()
        }

        // The jalvedor strategy decides whether the plain or the reactive outcomes feature backs
        // the markets list.
        val outcomesFeature = jalvedorStrategy.dispatchMode(
            { createOutcomesFeature() },
            { createReactiveOutcomesFeature(it) }
        )

        // Every feature and store is cancelled through this one function. The scoreboard, markets
        // list and live update users of the countdown controller are cancelled before it is
        // disposed. outcomesFeature must already be assigned above, because it is captured here.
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

        // The refresh plugin is listed before the Disposable that tears everything down.
        val plugins = listOf(
            refreshPlugin,
            Disposable {
                cancelAll()
            }
        )

        // Returns an empty Node when the config has no tabs section.
        fun createTabsNodeForConfig(appearance: SportEventFullAppearanceConfigV5, feature: TabsFeature) =
            appearance.tabs?.let { tabsConfig -> createTabsNode(feature, tabsConfig) } ?: Node()

        // The scoreboard node also receives the markets list feature, so it reads the same markets
        // state the markets node shows.
        fun createScoreboardNodeForConfig(
            appearance: SportEventFullAppearanceConfigV5,
            feature: ScoreboardFeature,
            marketsList: EventViewContract,
        ) = createScoreboardNode(appearance, feature, marketsList)

        // Both config.tabs and its additionalContent must be non-null; if either is null, this
        // target resolves to an empty Node.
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

        // Each lambda captures features created above. Resolving a target twice therefore builds
        // two nodes over one feature instance; for example, two scoreboard nodes would share
        // scoreboardFeature.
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

    /**
     * Builds the plain outcomes feature, the first branch passed to dispatchMode.
     */
    private fun createOutcomesFeature(): OutcomeOperation =
        outcomesFeatureFactory.createFeature()

    /**
     * Maps the config's state blocks onto the markets block params: errorState becomes
     * unknownErrorState, and showOddChangesTimeoutMs becomes oddsHighlightTimeMs.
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
                cancelState = config.cancelState,
                notFoundState = config.notFoundState,
                marketListEmptyState = config.marketListEmptyState,
                unknownErrorState = config.errorState,
                oddsHighlightTimeMs = config.showOddChangesTimeoutMs
            )
        )
    }

    /**
     * Reads config.scoreboard without a null check and copies its seven title and flag fields into
     * ScoreboardArgs one to one.
     */
    private fun createScoreboardNode(
        config: SportEventFullAppearanceConfigV5,
        scoreboardFeature: ScoreboardFeature,
        marketsListFeature: EventViewContract
    ): Node {
        return scoreboardNodeFactoryAssisted.build(
            scoreboardFeature = scoreboardFeature,
            marketsListFeature = marketsListFeature,
        ).build(
            ScoreboardComponentFactory.Args(
                scoreboardArgs = ScoreboardMapper.ScoreboardArgs(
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

    /**
     * The node gets the ancestor info, so the additional content is created under the same
     * ancestor as this block.
     */
    private fun createAdditionalContentNode(
        info: AncestorInfo,
        additionalContentConfig: SportEventFullAppearanceConfigV5.AdditionalContentConfig,
        additionalContentFeature: AdditionalContentFeature
    ): Node {
        return additionalContentNodeFactoryAssisted.create(
            additionalContentFeature
        ).createNode(
            AdditionalContentNodeFactory.Args(
                ancestorInfo = info,
                additionalContentConfig = additionalContentConfig,
            )
        )
    }

    /**
     * Wraps the given non-null tabs section of the config into the args of the tabs block.
     */
    private fun createTabsNode(
        tabsFeature: TabsFeature,
        tabsConfig: SportEventFullAppearanceConfigV5.SportTabsConfig
    ): Node {
        return tabsNodeFactoryAssisted.create(tabsFeature)
            .createBlock(TabsBlockFactory.Args(tabsConfig = tabsConfig))
    }
}
