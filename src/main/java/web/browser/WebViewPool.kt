/*
 * Counts the current users of each TrackedWebView in a map that only grows: acquire picks a view
 * and increments its count, release decrements by browserId, and a count of zero marks a view as
 * idle. It has no locking of its own, so WebViewManager guards every call.
 */
package web.browser

import pm.tech.core.utils.web_browser.WebBrowserId

internal class WebViewPool {
    private val usageCounts = mutableMapOf<TrackedWebView, Int>()

    private fun incrementCount(
        usageCounts: MutableMap<TrackedWebView, Int>,
        key: TrackedWebView
    ) {
        usageCounts[key] = (usageCounts[key] ?: 0) + 1
    }

    private fun decrementCount(
        usageCounts: MutableMap<TrackedWebView, Int>,
        key: TrackedWebView
    ) {
        val count = usageCounts[key] ?: 0
        // Floors at zero, so extra releases of an idle view leave it at 0.
        if (count > 0) {
            usageCounts[key] = count - 1
        }
    }

    fun acquire(id: WebBrowserId?, onPutBlock: () -> TrackedWebView): TrackedWebView {
        val existingWebView = usageCounts
            .keys
            .firstOrNull {
                it.browserId == id
            }
        val availableWebView = usageCounts
            .entries
            .firstOrNull { it.value == 0 }
            ?.key

        // E.g. A at 1, B at 0: acquire with A's id gives A at 2; acquire(null) gives B at 1;
        // another acquire(null) creates a new view. A matching view is returned even while in use.
        val webViewToUse = existingWebView
            ?: availableWebView
            ?: onPutBlock()

        incrementCount(usageCounts, webViewToUse)

        return webViewToUse
    }

    fun release(id: WebBrowserId) {
        val webView = usageCounts
            .entries
            .firstOrNull {
                it.key.browserId == id
            }?.key

        if (webView != null) {
            decrementCount(usageCounts, webView)
        }
    }
}
