package webview

/**
 * How a block's web view follows the network: with no connection a page is not loaded, and the
 * web view's placeholder shows instead.
 */
sealed class NavigationClient {
    data class WebViewNavigationClient(val hasInternetConnection: Boolean) : NavigationClient()
}
