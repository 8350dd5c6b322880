package app.webview.regular

/**
 * The key under which the web page block keeps its browser's id in the saved state, so that a
 * recreated block gets the same browser back.
 */
internal object EventsFeature {
    private val WEB_BROWSER_ID_KEY = WebViewRegularPresenter::class.java.name + "_web_browser_id"

    fun webBrowserIdKey(): String = WEB_BROWSER_ID_KEY
}
