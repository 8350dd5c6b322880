/*
 * Builds the node for a games block from its appearance config and the ancestor's saved state. It
 * reuses a saved web browser instance and saved game state when the map holds them, and shares
 * that browser between the view and the presenter. Two relays keyed by the ancestor key connect
 * the header feature to the host. The returned node's Disposable cancels both features, releases
 * those relays and hands the browser back to the router.
 */
package pm.tech.block.games_regular

import bridge.AbaCampaignLinkChecker
import app.navigation.services.ServiceRouter
import app.header.component.Disposable
import controller.NodeControllerFactory
import app.navigation2.BlockFactory
import casino.header.StateMapper
import header.create
import condition.action.Header2HostEventRelayFactory
import app.ui.state.Host2HeaderEventRelayFactory
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import pm.tech.block.games_regular.discovery.TorroTia
import pm.tech.core.utils.web_browser.WebBrowserId
import services.fromBundle
import flags.state.BlockStatus

internal class GamesRegularBlock(
    private val gamesHeaderFeatureAssistedFactory: StateMapper,
    private val gamesServiceFeatureFactory: GamesServiceFeatureFactory,
    private val nodeControllerFactory: NodeControllerFactory,
    private val abaJsBridgeFactory: ServiceRouter,
    private val abaCampaignLinkChecker: AbaCampaignLinkChecker,
    private val gamesHost2HeaderRelayFactory: Host2HeaderEventRelayFactory,
    private val gamesHeader2HostRelayFactory: Header2HostEventRelayFactory,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // A config of any other type makes this cast throw.
        val config: GamesRegularAppearanceConfig = param.config as GamesRegularAppearanceConfig
        val service = fromBundle(param.bundle, TorroTia.create(config.service.name, config.service.path))
        // A lobby config opens the Lobby destination; any other config opens Service2.
        val destination = if (config.isLobby) {
            ServiceRouter.Destination.Lobby
        } else {
            ServiceRouter.Destination.Service2
        }
        val savedState = ancestorInfo.savedStateMap
        // If the map is missing or holds no WebBrowserId under this key, null is passed to
        // findBrowser.
        val webBrowserId = savedState?.get(GamesButtonMapper.webBrowserIdKey) as? WebBrowserId
        val browserInstance = abaJsBridgeFactory.findBrowser(webBrowserId)
        val view = GamesRegularViewImpl(
            webBrowser = browserInstance.browserInfo().browser(),
            linkChecker = abaCampaignLinkChecker,
        )
        // Each relay acquired here for ancestorKey is released in the Disposable below, so the
        // acquire and release calls must stay paired.
        val headerFeature = gamesHeaderFeatureAssistedFactory
            .create(relay = gamesHost2HeaderRelayFactory.acquire(ancestorKey), eventSink = gamesHeader2HostRelayFactory.acquire(ancestorKey))
            .create()
        // This is null when nothing of type State was saved, and the factory receives that null.
        val savedGameState = savedState?.get(key = GamesButtonMapper.savedStateKey) as? GamesServiceFeature.State
        val feature = gamesServiceFeatureFactory.create(savedGameState, destination, service, browserInstance)
        // The presenter gets the id of the same browser the view was built with, so both act on
        // one instance.
        val presenter = nodeControllerFactory.create(browserInstance.browserInfo().browser().browserId, headerFeature, feature, view, config)

        return Node(
            components = listOf(
                Disposable {
                    // The features are cancelled before their relays are released, and the browser
                    // is saved last.
                    headerFeature.cancel()
                    feature.cancel()
                    gamesHost2HeaderRelayFactory.release(ancestorKey)
                    gamesHeader2HostRelayFactory.release(ancestorKey)
                    abaJsBridgeFactory.saveBrowser(browserInstance)
                },
                presenter,
            ),
            view = view,
            status = BlockStatus.Default,
        )
    }
}
