/*
 * Builds the web view node for a block. It reuses a web browser whose id was saved in the
 * ancestor's state, or obtains a fresh one. It then wires a view, a presenter and a cleanup step
 * into a Node. The Disposable returns the event relay and the browser to their factories, matching
 * the two obtain calls in create.
 */
package app.webview.regular

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.locale.LocaleTagProvider
import app.navigation2.AppLinkConsumer
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.platform.Settings2
import app.ui.command.LanveLiaEventRelay
import app.ui.command.LanveLiaEventRelayFactory
import web.browser.WebBrowserFactory
import flags.state.BlockStatus
import pm.tech.block.webview_regular.WebViewRegularAppearanceConfig
import pm.tech.core.utils.web_browser.WebBrowserId

class WebViewRegularBlock(
    private val webBrowserFactory: WebBrowserFactory,
    private val appConfig: Settings2,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val localeTagProvider: LocaleTagProvider
) : BlockFactory {
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        val savedStateMap = ancestorInfo.savedStateMap
        // The id is the one WebViewRegularPresenter.saveState stores under the same key. It lets a
        // restored block reuse its earlier browser.
        val webBrowserId = savedStateMap?.get(EventsFeature.webBrowserIdKey())
        // The safe cast passes null to obtain when nothing was saved or the stored value has
        // another type.
        val webBrowser = webBrowserFactory.obtain(webBrowserId as? WebBrowserId)

        val view = WebViewRegularViewImpl(
            webBrowser = webBrowser
        )

        // A link in the bundle wins over the one in config. Creation fails only when both are
        // null.
        val link = param.resolveLink()
            ?: throw IllegalStateException("Link is not provided in config, neither in bundle")

        // A hard cast, so a relay of any other type fails here with ClassCastException.
        val eventsDelegate = lanveLiaEventRelayFactory.obtain(ancestorKey) as LanveLiaEventRelay

        val presenter = listOf<ComponentItem>(
            WebViewRegularPresenter(
                webBrowserId = webBrowser.browserId,
                link = link,
                view = view,
                appConfig = appConfig,
                appLinkConsumer = appLinkConsumer,
                lanveLiaEventEmitter = eventsDelegate,
                navigationDispatcher = navigationDispatcher,
                localeTagProvider = localeTagProvider
            ),
            Disposable {
                // Releasing by ancestorKey pairs with the obtain above, and recycling hands the
                // browser back to the factory it came from.
                lanveLiaEventRelayFactory.release(ancestorKey)
                webBrowserFactory.recycle(webBrowser)
            }
        )

        return Node(
            plugins = presenter,
            view = view,
            scrollBlocker = BlockStatus.BlockedStatus.INSTANCE
        )
    }
}

private fun Appearance.resolveLink(): String? {
    val link = bundle?.getString("link")
    // The config cast throws ClassCastException when the appearance carries a different config
    // type.
    return link ?: (config as WebViewRegularAppearanceConfig).link
}
