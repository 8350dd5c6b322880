package ui.webview

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import web.browser.TrackedWebView

/**
 * [SaveableWebView] in the form the verification page calls it: [fileChooserClient] takes the
 * page's file chooser requests, [error] shows over a page that failed to load (nothing shows while
 * it loads), and with [captureBackPresses] a back press goes back in the page first.
 */
@Composable
fun SaveableWebView(
    webBrowser: TrackedWebView,
    state: WebViewState,
    modifier: Modifier = Modifier,
    captureBackPresses: Boolean,
    navigator: WebViewModel = rememberWebViewNavigator(),
    onShouldOverride: (url: String, view: WebView) -> Boolean,
    fileChooserClient: StatefulWebChromeClient,
    error: @Composable (WebViewIssue.Issue) -> Unit,
) {
    BackHandler(enabled = captureBackPresses && webBrowser.canGoBack()) { webBrowser.goBack() }
    SaveableWebView(
        webBrowser = webBrowser,
        state = state,
        modifier = modifier,
        navigator = navigator,
        onLinkClick = onShouldOverride,
        fileChooserClient = fileChooserClient,
        content = { issue -> if (issue is WebViewIssue.Issue) error(issue) },
    )
}
