/*
 * A WebView tagged with a browserId that reports it cannot go back when the previous distinct
 * history entry is the bundled blank page. It also keeps its parent from intercepting its touches.
 */
package web.browser

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.webkit.WebHistoryItem
import android.webkit.WebView
import pm.tech.core.utils.web_browser.WebBrowserId

open class TrackedWebView(
    val browserId: WebBrowserId,
    context: Context,
    attrs: AttributeSet? = null,
) : WebView(context, attrs), DiscoveryBridgeContract {

    // Walks back past history entries that only repeat the current url
    private fun findPreviousItem(lastIndex: Int): WebHistoryItem? {
        val history = copyBackForwardList()
        val currentItem = history.getItemAtIndex(lastIndex)
        val possiblyReplacedItem = history.getItemAtIndex(lastIndex - 1)

        return when {
            possiblyReplacedItem == null -> null
            // Consecutive entries with the same url count as one step, so the search keeps
            // stepping back until it reaches a different url or a null item.
            possiblyReplacedItem.url == currentItem.url -> findPreviousItem(lastIndex - 1)
            else -> possiblyReplacedItem
        }
    }

    override fun canGoBack(): Boolean {
        val history = copyBackForwardList()
        val lastIndex = history.currentIndex
        val previousItem = findPreviousItem(lastIndex)

        return when (previousItem?.url) {
            // E.g. history blank page, A, A with current index 2: index 1 repeats A, index 0 is
            // the blank page, so the result is false.
            blankPageUrl -> false
            else -> super.canGoBack()
        }
    }

    val blankPageName: String get() = "blank_page.html"
    val blankPageUrl: String get() = "file:///android_asset/blank_page.html"

    override fun isOnBlankPage(): Boolean {
        return url == blankPageUrl
    }

    override fun canNavigateBack(): Boolean {
        return canGoBack()
    }

    override fun navigateBack() {
        // goBack moves one entry back and does not skip repeated urls the way canGoBack's check
        // does.
        goBack()
    }

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        // Asks the parent not to intercept this gesture, so the touch stream stays with the
        // WebView.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.onInterceptTouchEvent(event)
    }
}
