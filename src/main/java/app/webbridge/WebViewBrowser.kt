/*
 * Wraps a TrackedWebView as both a JsExecutor and a DiscoveryBridgeContract. Construction turns
 * cookies on, including third-party cookies for this web view, and sets a cashier-navigate cookie
 * on each configured cookie domain. JavaScript interfaces are replaced by name: the old one is
 * removed and the new one added. Script evaluation is posted to the view's message queue.
 */
package app.webbridge

import android.webkit.CookieManager
import app.navigation.services.JsExecutor
import app.network2.NetworkConfigProvider
import web.browser.DiscoveryBridgeContract
import web.browser.TrackedWebView

class WebViewBrowser(
    networkConfigProvider: NetworkConfigProvider,
    webBrowser: TrackedWebView
) : JsExecutor, DiscoveryBridgeContract {

    override val webView = webBrowser

    init {
        // Accept cookies (third-party too) and mark every configured domain for cashier navigation
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webBrowser, true)

        networkConfigProvider.cookieDomains.forEach { url ->
            cookieManager.setCookie(url, "cashier-navigate=true")
        }
    }

    override fun attachAnalyticsInterface(
        onEvent: (String, String) -> Unit,
        onUserProperty: (String, String?) -> Unit
    ) {
        // Removing first means repeated calls replace the registered AnalyticsBridge instead of
        // adding another one under the same name.
        webView.removeJavascriptInterface("AnalyticsWebInterface")
        webView.addJavascriptInterface(AnalyticsBridge(onEvent,onUserProperty), "AnalyticsWebInterface")
    }

    override fun evaluateJavascript(jsCode: String) {
        // Posting runs the script on the view's thread, so callers that are not on the UI thread
        // can use this. The result callback is null, so script results are discarded.
        webView.post {
            webView.runJavascript(jsCode)
        }
    }

    override fun isReady(): Boolean {
        return webView.isOnBlankPage()
    }

    override fun isLoaded(): Boolean {
        return webView.canNavigateBack()
    }

    override fun reload() {
        webView.navigateBack()
    }

    override fun addMessageHandler(
        name: String,
        onMessage: (String) -> Unit,
    ) {
        // Same replace-by-name step as for analytics, so each name has exactly one
        // PostMessageBridge.
        webView.removeJavascriptInterface(name)
        webView.addJavascriptInterface(PostMessageBridge(onMessage), name)
    }

    override fun isOnBlankPage(): Boolean = webView.isOnBlankPage()

    override fun canNavigateBack(): Boolean = webView.canNavigateBack()

    override fun navigateBack() = webView.navigateBack()

    private fun TrackedWebView.runJavascript(code: String) {
        evaluateJavascript(code, null)
    }
}
