package webview

import androidx.compose.runtime.Composable
import ui.webview.WebContent
import ui.webview.WebViewModel
import ui.webview.WebViewState
import ui.webview.rememberWebViewNavigator as rememberNavigator
import ui.webview.rememberWebViewState as rememberState

/** The web view's state for [url], as ui.webview keeps it. */
@Composable
fun rememberWebViewState(url: WebContent): WebViewState = rememberState(url)

/** The web view's navigator, as ui.webview keeps it. */
@Composable
fun rememberWebViewNavigator(): WebViewModel = rememberNavigator()
