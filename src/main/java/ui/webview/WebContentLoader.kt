package ui.webview

import android.webkit.WebView

/** Loads [content] into [view]; SkipContent leaves the page as it is. */
internal fun loadWebContent(view: WebView, content: WebContent) {
    when (content) {
        WebContent.SkipContent -> Unit
        is WebContent.UrlContent -> view.loadUrl(content.link, content.headers.orEmpty())
        is WebContent.HtmlContent -> view.loadDataWithBaseURL(
            content.baseUrl,
            content.data,
            content.mimeType,
            content.encoding,
            content.historyUrl,
        )
    }
}
