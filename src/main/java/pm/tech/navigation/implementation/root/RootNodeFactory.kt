/*
 * Builds the root navigation node from the navigation and meta configs. It first picks the initial
 * root target, which is a tab bar or the app-not-available screen depending on the user's IP and
 * telephony country. It then creates the back stack from that target and passes the same stack to
 * the event feature, the controller plugin and the node. Both target builders run a configure step
 * inside navigationManager.navConfig and then read the resolved template. When the template is not
 * of the expected type, they fall back to data taken directly from the navigation config or the
 * screen enum.
 */
package pm.tech.navigation.implementation.root

import backpress.RootBackPressHandler
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import screen.bottomsheet.BottomSheetScreenNodeFactory
import com.bumble.appyx.core.modality.BuildContext
import app.engagement.iolite.CatfishEngagementManager
import app.config.AppEngagementConfigProvider
import app.config.MetaConfigProvider
import app.config.NavigationConfigProvider
import app.config.ScreenConfigProvider
import country.UserCountryByTelephonyProvider
import app.links.AppEngagementStarter
import applinks.AppLinkManager
import applinks.AppLinkNavigationManager
import applinks.AppLinkParser
import modal.ModalContainerFactory
import app.priratro.behavior.NavigationScope
import app.navigation.ActionDispatcher
import app.nav.argumentValues
import app.nav.resolvedTemplate
import com.bumble.appyx.core.node.Node
import openlink.OpenLinkManager
import app.platform.Callback
import app.platform.IntentFactory
import platform.UserCountryIpProvider
import pm.tech.core.sdui.config.MetaConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.setTabBarRoot
import pm.tech.core.sdui.config.action.setWindowRoot
import pm.tech.core.sdui.config.navigation.NavigationConfig
import pm.tech.navigation.implementation.backstack.BackstackContainerFactory
import pm.tech.navigation.implementation.root.RootNode.NavTarget.TabBarContainer
import pm.tech.navigation.implementation.root.RootNode.NavTarget.TabBarContainer.Icon
import pm.tech.navigation.implementation.root.RootNode.NavTarget.TabBarContainer.TabItem
import engagement.iolite.push.Engagement as PushEngagementManager
import app.screen.RegularScreenFactory
import root.detection.RootDetector
import app.component.param.toScreen
import app.navigation.screens.AppScreen
import supportchat.SupportChatManager
import tabbar.TabBarContainerBuilder
import app.toast.ToastManager

class RootNodeFactory(
    private val navigationManager: ActionDispatcher,
    private val regularScreenFactory: RegularScreenFactory,
    private val backStackContainerFactory: BackstackContainerFactory,
    private val modalContainerFactory: ModalContainerFactory,
    private val bottomSheetNodeFactory: BottomSheetScreenNodeFactory,
    private val tabBarContainerBuilder: TabBarContainerBuilder,
    private val updateAppIntentProvider: IntentFactory,
    private val toastManager: ToastManager,
    private val appLinkParser: AppLinkParser,
    private val appLinkManager: AppLinkManager,
    private val rootManager: RootDetector,
    private val supportChatManager: SupportChatManager,
    private val reviewManager: Callback,
    private val screenConfigProvider: ScreenConfigProvider,
    private val navigationConfigProvider: NavigationConfigProvider,
    private val appEngagementConfigProvider: AppEngagementConfigProvider,
    private val metaConfigProvider: MetaConfigProvider,
    private val catfishEngagementManager: CatfishEngagementManager,
    private val pushEngagementManager: PushEngagementManager,
    private val openLinkManager: OpenLinkManager,
    private val userCountryByTelephonyProvider: UserCountryByTelephonyProvider,
    private val userCountryIpProvider: UserCountryIpProvider,
    private val appLinkNavigationManager: AppLinkNavigationManager,
) {

    /**
     * If the resolved template is a TabBarRoot, its tab configs are mapped by toTabBarContainer.
     * For any other template the tabs are rebuilt directly from navCfg.tabBar, and a null badge
     * condition list becomes an empty one. Both paths yield one TabItem per tab, in config order.
     */
    private fun navTargetForTabs(navCfg: NavigationConfig): RootNode.NavTarget {
        val container = navigationManager.navConfig {
            configureTabs(navCfg, this)
        }
        return when (val cfg = container.resolvedTemplate) {
            is BehaviorConfig.TabBarRoot -> cfg.toTabBarContainer()
            else -> {
                val tabs = navCfg.tabBar.map { tab ->
                    TabItem(
                        id = tab.id,
                        tabLink = tab.link,
                        icon = Icon(
                            defaultName = tab.iconToken,
                            selectedName = tab.selectedIconToken,
                        ),
                        label = tab.title,
                        badgeConditions = tab.badgeConditions ?: emptyList(),
                    )
                }.toTypedArray()
                TabBarContainer(items = tabs)
            }
        }
    }

    /**
     * Maps iconToken to the default icon and selectedIconToken to the selected one, then sets the
     * tabs as the tab-bar root on the scope it is given. navTargetForTabs passes the scope it is
     * building, so this runs inside the navConfig block.
     */
    private fun configureTabs(navCfg: NavigationConfig, navConfig: NavigationScope) {
        val tabs = navCfg.tabBar.map {
            BehaviorConfig.TabBarRoot.TabConfig(
                id = it.id,
                link = it.link,
                icon = BehaviorConfig.TabBarRoot.TabConfig.Icon(
                    default = it.iconToken,
                    selected = it.selectedIconToken
                ),
                text = it.title,
                badgeConditions = it.badgeConditions ?: emptyList(),
            )
        }
        navConfig.setTabBarRoot(tabs)
    }

    /**
     * The screen id comes from the resolved template when it is a WithScreen, otherwise from the
     * enum name of appScreen. The matching screen config is then converted using the container's
     * argument values.
     */
    private fun screenNavTarget(appScreen: AppScreen): RootNode.NavTarget {
        val container = navigationManager.navConfig {
            configureScreen(appScreen, this)
        }
        val screenId = when (val it = container.resolvedTemplate) {
            is BehaviorConfig.WithScreen -> it.screenId
            else -> appScreen.name
        }
        val screenConfig = screenConfigProvider.provide(screenId)
        return RootNode.NavTarget.Screen(screenConfig.toScreen(container.argumentValues))
    }

    private fun configureScreen(appScreen: AppScreen, navConfig: NavigationScope) {
        navConfig.setWindowRoot(appScreen)
    }

    /**
     * Case-insensitive membership test, so a list entry "DE" matches a provider value "de".
     */
    private fun List<String>.containsIgnoreCase(item: String): Boolean {
        return this.any { it.equals(item, ignoreCase = true) }
    }

    /**
     * Branches are checked in order and the first match wins, so the IP country is checked before
     * the telephony country. Example: availableIps = ["US"], IP country "fr" and availableLocales
     * = null. The IP branch is false. The telephony branch is false because a null list falls back
     * to false. The third branch is false because availableIps is not null. The result is the
     * screen target.
     */
    private fun resolveNavTarget(
        navCfg: NavigationConfig,
        metaCfg: MetaConfig,
        appScreen: AppScreen,
    ): RootNode.NavTarget {
        val availableIps = metaCfg.availableIps
        val availableLocales = metaCfg.availableLocales
        return when {
            // Tabs are allowed for the country resolved by IP
            availableIps?.containsIgnoreCase(userCountryIpProvider.provide().orEmpty()) ?: false -> {
                navTargetForTabs(navCfg)
            }
            // Tabs are allowed for the country reported by telephony
            availableLocales?.containsIgnoreCase(userCountryByTelephonyProvider.provide()) ?: false -> {
                navTargetForTabs(navCfg)
            }
            // Tabs are allowed if neither country list is specified
            availableLocales == null && availableIps == null -> {
                navTargetForTabs(navCfg)
            }
            else -> {
                screenNavTarget(appScreen)
            }
        }
    }

    /**
     * The configs are read once per call, so the initial target is fixed when the node is created.
     * The back stack starts from the resolved target, with app_not_available_screen as the screen
     * fallback, and gets the build context's saved state map for restoring.
     */
    fun createRootNode(param: Unit, buildContext: BuildContext): Node {
        val navCfg = navigationConfigProvider.provide()
        val metaCfg = metaConfigProvider.provide()
        val backStack = BackStackModel(
            resolveNavTarget(
                navCfg = navCfg,
                metaCfg = metaCfg,
                appScreen = AppScreen.app_not_available_screen,
            ), buildContext.savedStateMap,
            backPressHandler = RootBackPressHandler(),
        )
        // One EventsFeature instance, built on the back stack, is the view for both the toast
        // handler and RootNode.
        val eventsFeature = EventsFeature(backStack)
        val toastHandler = RootToastHandler(
            toastManager = toastManager,
            rootManager = rootManager,
            pushEngagementManager = pushEngagementManager,
            view = eventsFeature,
            linkManager = openLinkManager,
        )
        val appEngagementStarter = AppEngagementStarter(
            catfishEngagementManager = catfishEngagementManager,
            navigationDispatcher = navigationManager,
            appEngagementConfigProvider = appEngagementConfigProvider,
        )
        // The controller gets the same navigationManager and back stack as the node rather than
        // separate instances.
        val rootNodeController = RootNodeController(
            navigationManager = navigationManager,
            backStack = backStack,
            screenConfigProvider = screenConfigProvider,
            updateAppIntentProvider = updateAppIntentProvider,
            appLinkManager = appLinkManager,
            appLinkParser = appLinkParser,
            supportChatManager = supportChatManager,
            reviewManager = reviewManager,
            appLinkNavigationManager = appLinkNavigationManager,
        )
        // The three plugins created above are new for each call, as are the back stack and event
        // feature they share.
        return RootNode(
            regularScreenFactory = regularScreenFactory,
            backStackContainerFactory = backStackContainerFactory,
            modalContainerFactory = modalContainerFactory,
            bottomSheetNodeFactory = bottomSheetNodeFactory,
            tabBarContainerBuilder = tabBarContainerBuilder,
            view = eventsFeature,
            backStack = backStack,
            buildContext = buildContext,
            plugins = listOf(toastHandler, appEngagementStarter, rootNodeController)
        )
    }
}
