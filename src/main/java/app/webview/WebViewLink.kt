package app.webview

/** The page a web view block opens; None when neither its arguments nor its config give one. */
sealed interface WebViewLink {
    data object WebViewLinkNone : WebViewLink
    data class WebViewLinkUrl(val url: String) : WebViewLink
}
