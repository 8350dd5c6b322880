package ui.webview

import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import web.browser.TrackedWebView
import webview.NavigationClient

/**
 * [SaveableWebView] in the form the casino service block calls it: offline the page is not loaded
 * and [placeholder] shows the loading issue. The web view's renderer is not watched, so
 * [onStacktraceListener] is not called; pulling to refresh and file uploads are not offered here.
 */
@Composable
fun SaveableWebView(
    trackedWebView: TrackedWebView,
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigationClient: NavigationClient,
    navigator: WebViewModel = rememberWebViewNavigator(),
    onClick: (url: String, view: WebView) -> Boolean,
    placeholder: @Composable (WebViewIssue) -> Unit,
    isPullToRefreshEnabled: Boolean,
    onStacktraceListener: () -> Unit,
    isFileUploadEnabled: Boolean,
) {
    val online = (navigationClient as NavigationClient.WebViewNavigationClient).hasInternetConnection
    if (!online) {
        placeholder(WebViewIssue.ContentLoading)
        return
    }
    SaveableWebView(
        webBrowser = trackedWebView,
        state = state,
        modifier = modifier,
        navigator = navigator,
        onLinkClick = onClick,
        content = placeholder,
    )
}
