/*
 * Builds the game launch block from an Appearance. It requests a web browser and a GameLaunchStore
 * from FeatureRegistry, wraps the browser in a GameLaunchViewImpl and creates an event relay. It
 * returns a Node whose only plugin is a GameLaunchPresenter wired to all of these. The browser and
 * the store are both requested under the block's identifier, each with its own key, a factory and
 * a canceller that releases it.
 */
package app.gamelaunch

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.FeatureRegistry
import app.navigation2.AppLinkConsumer
import app.navigation2.BlockFactory
import app.ui.command.LanveLiaEventRelay
import app.ui.command.LanveLiaEventRelayFactory
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import pm.tech.block.games.launch.GameLaunchViewImpl
import pm.tech.block.games.launch.GameLaunchAppearanceConfig
import pm.tech.block.games.launch.GameLaunchPresenter
import pm.tech.block.games.launch.GameLaunchStore
import pm.tech.block.games.launch.GameLaunchStoreFactory
import web.browser.TrackedWebView
import web.browser.WebBrowserFactory

internal class GameLaunchFeature(
    private val featureFactory: GameLaunchStoreFactory,
    private val webBrowserFactory: WebBrowserFactory,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
    private val buttonAdapter: ButtonEntityAdapter
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Unchecked cast: any other config type throws ClassCastException.
        val config = param.config as GameLaunchAppearanceConfig
        val browser = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "web_browser_game_launch",
            factory = ::createWebBrowser,
            canceller = ::releaseWebBrowser,
        )
        val events = GameLaunchViewImpl(webBrowser = browser)
        // The relay scope comes from the bundle's scopeId and falls back to the ancestor key when
        // the bundle is null or has no such entry.
        val lanveLiaEvent: LanveLiaEventRelay = lanveLiaEventRelayFactory.create(
            param.bundle?.getString("scopeId") ?: ancestorInfo.ancestorKey
        )

        val launchFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = GameLaunchStore::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createLaunchFeature(param) },
            canceller = { (it as? Cancellable)?.cancel() }
        )
        // The same GameLaunchViewImpl serves as the node's view and as the presenter's events
        // source.
        return Node(
            plugins = listOf(
                GameLaunchPresenter(
                    launchFeature,
                    events,
                    config,
                    appLinkConsumer,
                    lanveLiaEvent,
                    buttonAdapter
                )
            ),
            view = events
        )
    }

    private fun createWebBrowser(): TrackedWebView {
        return webBrowserFactory.obtain(null)
    }

    /**
     * Hands the browser back to the factory it was obtained from.
     */
    private fun releaseWebBrowser(browser: TrackedWebView) {
        webBrowserFactory.recycle(browser)
    }

    private fun createLaunchFeature(param: Appearance): GameLaunchStore {
        // The double-bang operators throw NullPointerException when the bundle is null or lacks
        // product_type or game_id.
        return featureFactory.create(
            productType = param.bundle?.getString("product_type")!!,
            gameId = param.bundle?.getString("game_id")!!,
        )
    }
}
