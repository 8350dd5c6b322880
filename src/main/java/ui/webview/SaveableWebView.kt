package ui.webview

import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

private const val BLANK_PAGE_URL = "about:blank"
private const val BLANK_PAGE_NAME = "about:blank"

/**
 * Shows [webBrowser], a web view that outlives the composition (the app keeps one per block), so
 * its page and history survive leaving and re-entering the screen. The page follows
 * [state]'s content; [navigator] loads and reloads it; [onLinkClick] is asked first about each
 * link and returns true when it handled the link itself; [fileChooserClient], when given, is the
 * page's chrome client and takes its file chooser requests. [content] is drawn over the page while it
 * loads (ContentLoading) and after a failed load (the client's error), and not once it shows.
 */
@Composable
fun SaveableWebView(
    webBrowser: WebView,
    state: WebViewState,
    modifier: Modifier = Modifier,
    navigator: WebViewModel = rememberWebViewNavigator(),
    onLinkClick: (url: String, view: WebView) -> Boolean = { _, _ -> false },
    onTitleReceived: (title: String) -> Unit = {},
    fileChooserClient: StatefulWebChromeClient? = null,
    content: @Composable (WebViewIssue) -> Unit = SaveableWebViewComposables.composableLambda,
) {
    LaunchedEffect(webBrowser, navigator) {
        navigator.collectEvents(webBrowser)
    }
    DisposableEffect(state.webContent, webBrowser) {
        // Loaded here, when the composition applies, rather than through the navigator: its events
        // are not kept, and its collector above may not have subscribed yet.
        loadWebContent(webBrowser, state.webContent)
        onDispose {}
    }
    Box(modifier, propagateMinConstraints = true) {
        AndroidView(
            modifier = Modifier,
            factory = {
                // The kept view may still hang in the previous composition's container: it is taken
                // out here, not when that container is released, which may come after this.
                (webBrowser.parent as? ViewGroup)?.removeView(webBrowser)
                webBrowser
            },
            update = { view ->
                view.webViewClient = StatefulWebViewClient(
                    blankPageUrl = BLANK_PAGE_URL,
                    blankPageName = BLANK_PAGE_NAME,
                    shouldOverrideUrlLoading = onLinkClick,
                    onLoadBlank = { state.loadState = WebViewLoadState.Finished },
                    onTitleFetched = onTitleReceived,
                ).also {
                    it.state = state
                    it.navigator = navigator
                }
                view.webChromeClient = (fileChooserClient ?: StatefulWebChromeClient()).also { it.state = state }
            },
        )
        // The error is a plain field: the load state, read first, recomposes this when it follows.
        (if (state.isLoading) WebViewIssue.ContentLoading else state.error)?.let { content(it) }
    }
}
