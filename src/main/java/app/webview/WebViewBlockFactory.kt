/*
 * Builds a web view block from an appearance. It picks a web browser, reusing the one whose id
 * sits in the ancestor's saved state when there is one. It then resolves the target url from the
 * appearance bundle or config and wires the browser, view, header relay and cookie manager into a
 * WebViewPresenter. The returned Node holds the presenter and a Disposable that releases the relay
 * and recycles the browser, so both end with the block. A missing url becomes WebViewLinkNone,
 * which the presenter turns into a pop.
 */
package app.webview

import android.net.Uri
import flags.state.BlockStatus
import web.browser.TrackedWebView
import web.browser.WebBrowserFactory
import app.component.AncestorInfo
import app.component.Node
import config.Settings
import app.webcookie.CashierCookieManagerFactory
import header.HeaderRegularEventRelay
import app.ui.command.LanveLiaEventRelayFactory
import app.header.component.Disposable
import app.locale.LocaleTagProvider
import app.navigation2.AppLinkConsumer
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.network2.NetworkConfigProvider
import app.component.param.Appearance
import pm.tech.block.webview_regular_v2.WebViewRegularAppearanceConfigV2
import pm.tech.core.utils.web_browser.WebBrowserId

class WebViewBlockFactory(
    private val webBrowserFactory: WebBrowserFactory,
    private val appConfig: Settings,
    private val networkConfigProvider: NetworkConfigProvider,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val localeTagProvider: LocaleTagProvider,
    private val cookieManagerFactory: CashierCookieManagerFactory,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // The id is the one WebViewPresenter.saveState stores under webBrowserIdKey. With no saved
        // map, no entry, or an entry of another type, obtain receives null.
        val webBrowser = webBrowserFactory.obtain(ancestorInfo.savedStateMap?.get(webBrowserIdKey) as? WebBrowserId)
        val webView = WebViewRegularView(webBrowser)
        // A null from resolveUrl yields WebViewLinkNone instead of an empty url.
        val link = resolveUrl(param)?.let(WebViewLink::WebViewLinkUrl)
            ?: WebViewLink.WebViewLinkNone
        val headerEventConsumer: HeaderRegularEventRelay = lanveLiaEventRelayFactory.obtain(ancestorKey)
        val cookieManager = cookieManagerFactory.create(webBrowser)
        val presenter = WebViewPresenter(
            webBrowser.browserId,
            link,
            webView,
            appConfig,
            appLinkConsumer,
            headerEventConsumer,
            navigationDispatcher,
            localeTagProvider,
            cookieManager,
        )
        // The Disposable runs openWebBrowser with the key and browser captured here, so it
        // releases exactly the relay and browser this call obtained.
        return Node(
            listOf(presenter, Disposable { openWebBrowser(ancestorKey, webBrowser) }),
            webView,
            scrollBlocker = BlockStatus.BlockedStatus.INSTANCE,
        )
    }

    // Releases the header event relay and the web browser bound to this block.
    private fun openWebBrowser(ancestorKey: String, instance: TrackedWebView) {
        lanveLiaEventRelayFactory.release(ancestorKey)
        webBrowserFactory.recycle(instance)
    }

    /**
     * Sources are tried in a fixed order and the first non-null one wins: bundle absoluteLink,
     * bundle relativeLink, then the same two fields of a WebViewRegularAppearanceConfigV2 config.
     * For any other config type only the bundle counts. The bundle's linkPathPrefix applies to
     * whichever link is chosen.
     */
    private fun resolveUrl(
        appearance: Appearance,
        httpProtocol: String = networkConfigProvider.baseUrl,
    ): String? {
        val lang = appearance.bundle?.getString("linkPathPrefix")
        appearance.bundle?.getString("absoluteLink")?.also {
            return prependLocale(it, lang)
        }
        appearance.bundle?.getString("relativeLink")?.also {
            return prependLocale(prependPath(it, httpProtocol), lang)
        }
        val appearanceConfig = appearance.config
        if (appearanceConfig is WebViewRegularAppearanceConfigV2) {
            appearanceConfig.absoluteLink?.also {
                return prependLocale(it, lang)
            }
            appearanceConfig.relativeLink?.also {
                return prependLocale(prependPath(it, httpProtocol), lang)
            }
        }
        return null
    }

    // Inserts the prefix as the first path segment of the url.
    private fun prependLocale(url: String, lang: String?): String {
        // A null or empty prefix returns the url untouched. For example, prefix en with path
        // segments a and b gives the path en/a/b. Only the path is replaced; scheme, authority,
        // query and fragment carry over through buildUpon.
        return if (lang.isNullOrEmpty()) url else {
            val uri = Uri.parse(url)
            val path = uri.pathSegments?.let { segments ->
                (listOf(lang) + segments).joinToString("/")
            } ?: return url
            uri.buildUpon().encodedPath(path).build().toString()
        }
    }

    /**
     * Plain string concatenation: no slash is added or removed, so the relative link must join the
     * base exactly as written.
     */
    private fun prependPath(url: String, httpProtocol: String) = httpProtocol + url

}
