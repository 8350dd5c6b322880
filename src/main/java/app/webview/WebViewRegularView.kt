/*
 * Renders the web view as a single lazy list item sized to the given DpSize, and shows nothing
 * until the presenter calls updateState. The state is held in Compose mutable state, so each
 * update recomposes the item with the new content. Link clicks and page titles are pushed into
 * eventsDelegate, which also serves, by delegation, as the EventSinkFactory whose events the
 * presenter collects.
 */
package app.webview

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import web.browser.TrackedWebView
import app.component.BlockLayout
import androidx.compose.ui.unit.Dp
import app.header.content.EventSinkFactory
import ui.RelayConsumer
import ui.webview.SaveableWebView
import webcontent.rememberWebViewNavigator
import webcontent.rememberWebViewState
import app.webview.WebViewRegularEvents.WebViewRegularEvent
import app.webview.WebViewRegularEvents.WebViewRegularState
import androidx.compose.ui.unit.DpSize

class WebViewRegularView(
    private val webBrowser: TrackedWebView,
    private val eventsDelegate: RelayConsumer<WebViewRegularEvent> = RelayConsumer(),
) : BlockLayout, WebViewRegularEvents, EventSinkFactory<WebViewRegularEvent> by eventsDelegate {

    override fun updateState(state: WebViewRegularState) {
        currentState = state
    }

    private var currentState: WebViewRegularState? by mutableStateOf(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            // Returning early leaves the item empty until the first state arrives.
            val state = currentState ?: return@item
            val navigator = rememberWebViewNavigator()
            val webViewState = rememberWebViewState(state.content)
            SaveableWebView(
                webBrowser,
                webViewState,
                modifier = Modifier.size(size),
                navigator = navigator,
                onLinkClick = { url, _ ->
                    eventsDelegate.push(WebViewRegularEvent.Url(url))
                    true
                },
                onTitleReceived = { newTitle ->
                    eventsDelegate.push(WebViewRegularEvent.Title(newTitle))
                },
            )
        }
    }

    /**
     * Returns null for every screen width.
     */
    override fun toDp(screenWidth: Float): Dp? = null

}
