/*
 * Keeps WebViewState and the WebViewModel's back and forward flags in step with the WebView's page
 * lifecycle, and treats a configured blank page specially. onPageStarted resets the state for each
 * new real page, onReceivedError records main-frame failures, and onPageFinished reports the title
 * and marks the load Finished. Both lateinit properties must be set before callbacks arrive.
 */
package ui.webview

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class StatefulWebViewClient(
    private val blankPageUrl: String,
    private val blankPageName: String,
    private val shouldOverrideUrlLoading: (url: String, view: WebView) -> Boolean,
    private val onLoadBlank: () -> Unit,
    private val onTitleFetched: (title: String) -> Unit
) : WebViewClient() {
    lateinit var state: WebViewState
    lateinit var navigator: WebViewModel

    /**
     * Skips null titles and the blank page's own name, so onTitleFetched sees only titles of other
     * pages.
     */
    private fun notifyTitle(view: WebView?) {
        val title = view?.title
        if (title != null && title != blankPageName) onTitleFetched(title)
    }

    override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Clearing history on the blank page stops back navigation from returning to pages loaded
        // before it.
        if (url == blankPageUrl) {
            view?.clearHistory()
        }
        navigator.canGoBack = view?.canGoBack() ?: false
        navigator.canGoForward = view?.canGoForward() ?: false
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        notifyTitle(view)

        if (url == blankPageUrl) {
            // For the blank page, control passes to onLoadBlank and loadState is left as it was.
            onLoadBlank()
        } else {
            state.loadState = WebViewLoadState.Finished
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // The error is cleared even for the blank page, so an earlier failure does not carry over.
        state.error = null

        if (url == blankPageUrl) return
        state.loadState = WebViewLoadState.Loading(0F)
        state.caption = null
        state.icon = null
        state.title = url
    }

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)

        // Sub-resource failures such as images leave state.error untouched.
        if (error != null && request != null && request.isForMainFrame) {
            state.error = WebViewIssue.Issue.Companion.fromCode(error.errorCode, error.description.toString())
        }

    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?
    ): Boolean {
        val url = request?.url ?: return super.shouldOverrideUrlLoading(view, request)
        val scheme = url.scheme
        // The caller's predicate wins, and returning true keeps the WebView from loading the URL
        // itself.
        if (shouldOverrideUrlLoading(url.toString(), view)) return true

        return super.shouldOverrideUrlLoading(view, request)
    }
}
