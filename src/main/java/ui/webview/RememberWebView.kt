package ui.webview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope

/**
 * The state of a web view showing [content]. A new content (a new key) is loaded into the same
 * state, so the page's title and progress follow it.
 */
@Composable
fun rememberWebViewState(content: WebContent): WebViewState {
    val state = remember { WebViewState(content) }
    state.webContent = content
    return state
}

/** The navigator that loads content into and reloads the web view, scoped to the composition. */
@Composable
fun rememberWebViewNavigator(): WebViewModel {
    val coroutineScope = rememberCoroutineScope()
    return remember(coroutineScope) { WebViewModel(coroutineScope) }
}
