/*
 * A Compose view for the web block. It holds the latest FeatureState in Compose state and draws a
 * single lazy-list item. That item stays empty until the presenter first calls render, then shows
 * a SaveableWebView backed by the shared browser. Link clicks and page titles from the web view
 * are pushed into a relay, and subscribe hands them to the presenter.
 */
package app.webview.regular

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.webview.regular.NodeParams.ViewAction
import web.browser.TrackedWebView
import cancellation.Cancellable
import cancellation.Consumer
import ui.RelayConsumer
import ui.webview.SaveableWebView
import ui.webview.rememberWebViewNavigator
import ui.webview.rememberWebViewState

class WebViewRegularViewImpl(
    private val webBrowser: TrackedWebView,
    private val eventsDelegate: RelayConsumer<NodeParams.ViewAction> = RelayConsumer()
) : BlockLayout, NodeParams, EventSinkFactory<NodeParams.ViewAction> {

    /**
     * Because this is Compose state, the assignment in render recomposes the item that reads it.
     */
    private var state: NodeParams.FeatureState? by mutableStateOf(null)

    override fun render(state: NodeParams.FeatureState) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // While state is null, the item is emitted but draws nothing.
            state?.let { state ->
                val navigator = rememberWebViewNavigator()

                val webViewState = rememberWebViewState(state.content)

                SaveableWebView(
                    webBrowser = webBrowser,
                    state = webViewState,
                    modifier = Modifier.size(size),
                    navigator = navigator,
                    onLinkClick = { url, _ ->
                        eventsDelegate.push(ViewAction.ProviderSelected(url))
                        true
                    },
                    onTitleReceived = {
                        eventsDelegate.push(ViewAction.Unchanged(it))
                    }
                )
            }
        }
    }

    override fun subscribe(consumer: Consumer<NodeParams.ViewAction>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Returns null for any width.
     */
    override fun toDp(width: Float): Dp? = null
}
