/*
 * Chrome client that copies page progress, title and favicon into a shared WebViewState. The state
 * property must be assigned before the WebView sends callbacks, or the lateinit access throws.
 */
package ui.webview

import android.graphics.Bitmap
import android.webkit.WebChromeClient
import android.webkit.WebView

open class StatefulWebChromeClient : WebChromeClient() {
    lateinit var state: WebViewState
    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        // Progress updates are ignored once the page has finished loading
        if (state.loadState is WebViewLoadState.Finished) return

        // WebView reports progress from 0 to 100, so dividing by 100F maps 45 to 0.45f.
        state.loadState = WebViewLoadState.Loading(newProgress / 100F)
    }

    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        // StatefulWebViewClient sets caption back to null when the next page starts.
        state.caption = title
    }

    override fun onReceivedIcon(view: WebView?, icon: Bitmap?) {
        super.onReceivedIcon(view, icon)
        state.icon = icon
    }
}
