/*
 * Turns a tab bar navigation target into a node: tab links are resolved to screens, a Spotlight is
 * built over those screens, and a badge feature, a view and a controller are wired to it before a
 * BackStackNavigator hosts them all. The one spotlight instance is shared by the view, the
 * controller and the navigator, so all three act on the same active tab.
 */
package tabbar

import android.net.Uri
import app.component.param.toScreen
import app.config.ScreenConfigProvider
import app.image.ImageAdapter
import app.navigation.ActionDispatcher
import applinks.AppLinkParser
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.navmodel.spotlight.Spotlight
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory
import pm.tech.navigation.implementation.root.RootNode

/**
 * Builds the tab bar container: one back stack per tab, switched by a spotlight, with the bar
 * drawn below them.
 */
class TabBarContainerBuilder(
    private val navigationManager: ActionDispatcher,
    private val backStackContainerFactory: BackstackContainerFactory,
    private val tabBarFeatureFactory: TabBarFeature2,
    private val screenConfigProvider: ScreenConfigProvider,
    private val appLinkParser: AppLinkParser,
    private val imageAdapter: ImageAdapter,
) {

    /**
     * Each tab's link is resolved to the screen it opens; a tab whose link opens no screen is
     * left out of the bar.
     */
    fun build(navTarget: RootNode.NavTarget.TabBarContainer, buildContext: BuildContext): Node {
        // Tabs whose link resolves to no screen are dropped here, so the tabs and the spotlight
        // items keep the same length and order; for example, links resolving to [A, none, C] give
        // two tabs, with A at index 0 and C at index 1.
        val tabScreens = navTarget.items.mapNotNull { item ->
            resolveScreen(item.tabLink)?.let { screen -> TabPayload(screen.id, item) to screen }
        }
        val tabs = tabScreens.map { it.first }
        val spotlight = Spotlight(
            items = tabScreens.map { it.second },
            savedStateMap = buildContext.savedStateMap,
        )
        // The badge feature gets one initial entry per kept tab, in tab order, keyed by the tab's
        // screen id.
        val feature = tabBarFeatureFactory.createStore(
            tabs.map { TabBarFeature2.TabInitial(it.screenId, it.tab.badgeConditions) },
        )
        val view = TabBarContainerView(spotlight, imageAdapter)
        val controller = TabBarContainerController(
            tabs = tabs,
            view = view,
            feature = feature,
            navigationManager = navigationManager,
            spotlight = spotlight,
        )
        return BackStackNavigator(
            buildContext = buildContext,
            plugins = listOf(controller),
            spotlight = spotlight,
            backStackContainerBuilder = backStackContainerFactory,
            view = view,
        )
    }

    /**
     * Returns null in two cases: the parser finds no action for the link, or the action's config
     * does not open a screen. Otherwise the screen built from the config's id is filled with the
     * action's args.
     */
    private fun resolveScreen(link: String): Screen? {
        val action = appLinkParser.resolve(Uri.parse(link)) ?: return null
        val config = action.config as? BehaviorConfig.WithScreen ?: return null
        return screenConfigProvider.provide(config.screenId).toScreen(action.args)
    }
}
