/*
 * Turns each WebViewModel event into a call on the wrapped WebView: Reload reloads the page, and
 * LoadWebContent passes its content to loadWebContent.
 */
package ui.webview

import android.webkit.WebView
import kotlinx.coroutines.flow.FlowCollector

class WebViewEventCollector(private val view: WebView) : FlowCollector<WebViewModel.WebViewEvent> {
    override suspend fun emit(value: WebViewModel.WebViewEvent) = when (value) {
        WebViewModel.WebViewEvent.Reload -> view.reload()
        is WebViewModel.WebViewEvent.LoadWebContent -> loadWebContent(view, value.data)
    }
}
