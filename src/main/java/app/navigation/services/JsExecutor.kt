package app.navigation.services

import web.browser.TrackedWebView

/**
 * The web view a service page runs in, as the JS bridge drives it: scripts in, messages and
 * analytics calls out.
 */
interface JsExecutor {

    val webView: TrackedWebView

    fun browser(): TrackedWebView = webView

    fun attachAnalyticsInterface(
        onEvent: (String, String) -> Unit,
        onUserProperty: (String, String?) -> Unit,
    )

    fun setAnalyticsCallbacks(
        onEvent: (String, String) -> Unit,
        onUserProperty: (String, String?) -> Unit,
    ) = attachAnalyticsInterface(onEvent, onUserProperty)

    fun addMessageHandler(name: String, onMessage: (String) -> Unit)

    fun evaluateJavascript(jsCode: String)

    /** Whether the web view shows its blank page (the service page is gone). */
    fun isReady(): Boolean

    /** Whether the service page has an earlier page of its own to go back to. */
    fun isLoaded(): Boolean

    /** Goes back one page inside the service page. */
    fun reload()

    val isInitialized: Boolean get() = !isReady()

    val isClosed: Boolean get() = isReady()

    /** Leaves the service page for the blank page. */
    fun release() {
        webView.post { webView.loadUrl(webView.blankPageUrl) }
    }
}
