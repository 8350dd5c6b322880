/*
 * Describes what a WebView should load: nothing, a URL with optional extra headers, or raw HTML
 * with base URL, encoding, MIME type and history URL. Because key is a constructor property, it is
 * part of equality, so otherwise identical requests with different keys compare unequal.
 */
package ui.webview

sealed class WebContent {
    data object SkipContent : WebContent() {
        override fun toString(): String = "Skip"
    }

    data class UrlContent(
        val link: String,
        val headers: Map<String, String>? = null,
        val key: Any
    ): WebContent() {
        override fun toString(): String = "Url(link=$link, headers=$headers, key=$key)"
    }

    data class HtmlContent(
        val data: String,
        val baseUrl: String,
        val encoding: String = "utf-8",
        val mimeType: String = "text/html",
        val historyUrl: String? = null,
        val key: Any
    ) : WebContent() {
        override fun toString(): String =
            "Html(data=$data, baseUrl=$baseUrl, encoding=$encoding, mimeType=$mimeType, historyUrl=$historyUrl, key=$key)"
    }
}
