/*
 * Builds JavaScript bridges for web browsers. Each findBrowser call creates a new WebViewBrowser
 * around the factory's web view for the given id. It wraps that browser in a DiscoveryJsBridge
 * with the app settings, JSON holder, account provider, logger and language provider. saveBrowser
 * passes a bridge's browser id back to the factory to be stored.
 */
package app.webbridge

import app.locale.LanguageProvider
import app.logging.Logger
import app.navigation.services.AccountProvider
import app.navigation.services.DiscoveryBridgeApi
import app.navigation.services.ServiceRouter
import app.network2.NetworkConfigProvider
import app.platform.Settings2
import pm.tech.core.utils.web_browser.WebBrowserId
import web.browser.WebBrowserFactory

class WebBridgeProvider (
    private val appConfig: Settings2,
    private val abaJsonParser: JsonHolder,
    private val accountProvider: AccountProvider,
    private val webBrowserFactory: WebBrowserFactory,
    private val logger: Logger,
    private val languageProvider: LanguageProvider,
    private val networkConfigProvider: NetworkConfigProvider
) : ServiceRouter {

    override fun findBrowser(id: WebBrowserId?): DiscoveryBridgeApi {
        // The base URL is passed as a lambda, so the bridge reads it from the network config
        // provider each time it needs it instead of fixing it at construction.
        return DiscoveryJsBridge(
            jsExecutor = WebViewBrowser(
                networkConfigProvider = networkConfigProvider,
                webBrowser = webBrowserFactory.browserFor(id)
            ),
            appConfig = appConfig,
            baseUrl = { networkConfigProvider.baseUrl},
            abaJsonParser = abaJsonParser,
            accountProvider = accountProvider,
            logger = logger,
            languageProvider = languageProvider,
        )
    }

    override fun saveBrowser(abaJsBridge: DiscoveryBridgeApi) {
        webBrowserFactory.store(abaJsBridge.browserId.browserId)
    }

}
