package web.browser

import pm.tech.core.utils.web_browser.WebBrowserId

/**
 * Hands out web views from a pool: the one of the given id when it is still there, else a free
 * or a new one. A web view is given back with recycle.
 */
interface WebBrowserFactory {

    fun obtain(id: WebBrowserId?): TrackedWebView

    fun recycle(webBrowser: TrackedWebView)

    fun browserFor(id: WebBrowserId?): TrackedWebView = obtain(id)

    /** Gives back the web view of [id], which stays in the pool for the next obtain of that id. */
    fun store(id: WebBrowserId)

    /**
     * enableDebugging turns on remote debugging of the web contents of every web view.
     */
    data class Config(
        val enableDebugging: Boolean,
    ) {
        fun isDebuggable(): Boolean = enableDebugging
    }
}
