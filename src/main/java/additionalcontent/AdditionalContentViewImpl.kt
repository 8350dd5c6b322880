/*
 * Keeps the latest ViewState in Compose state and turns it into at most one lazy-list item. render
 * is the only writer of that state, and itemListView reads it whenever it is called to fill the
 * list. Intents from the error button leave through the events delegate, which also serves as this
 * view's EventSinkFactory.
 */
package additionalcontent

import additionalcontent.AdditionalContentContract.ViewIntent
import additionalcontent.AdditionalContentContract.ViewState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.bounty.error.GenericErrorView
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import ui.EventsDelegateFactory
import ui.RelayConsumer
import ui.webview.SaveableWebView
import ui.webview.WebViewIssue
import ui.webview.rememberWebViewState
import web.browser.TrackedWebView

/**
 * The event page's additional content: the event's page in the block's kept web view, as wide as
 * the list and as high as the server's width-to-height ratio gives; a failed load shows the
 * config's error texts and button, which asks for a reload.
 */
internal class AdditionalContentViewImpl(
    private val webBrowser: TrackedWebView,
    private val viewEventsDelegate: RelayConsumer<ViewIntent> = EventsDelegateFactory.create(),
) : BlockLayout, AdditionalContentContract, EventSinkFactory<ViewIntent> by viewEventsDelegate {

    /**
     * Null until the first render call, and itemListView adds nothing while it is null.
     */
    private val state = mutableStateOf<ViewState?>(null)

    override fun render(state: ViewState) {
        this.state.value = state
    }

    /**
     * Each state uses its own item key, so moving between states replaces the item instead of
     * reusing it.
     */
    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        when (val state = state.value) {
            null, ViewState.Hidden -> Unit
            // Loading shows a fixed 200 dp shimmer box where the content will go.
            ViewState.Loading -> lazyListScope.item(key = "additional_content_loading") {
                Box(Modifier.fillMaxWidth().height(200.dp).shimmer().testTag("additional_content_loading"))
            }
            is ViewState.Loaded -> lazyListScope.item(key = "additional_content") {
                // The ratio is width over height: 1080 by 540 px gives 2, a box twice as wide as
                // high. A height of zero or less falls back to 1 so nothing is divided by zero.
                // When the web view reports an issue, its content slot shows the critical-state
                // payload.
                SaveableWebView(
                    webBrowser = webBrowser,
                    state = rememberWebViewState(state.webContent),
                    modifier = Modifier.fillMaxWidth()
                        .aspectRatio(if (state.heightPx > 0f) state.widthPx / state.heightPx else 1f)
                        .testTag("additional_content"),
                    content = { issue -> if (issue is WebViewIssue.Issue) ErrorPayload(state.criticalStatePayload) },
                )
            }
            is ViewState.Error -> lazyListScope.item(key = "additional_content_error") {
                ErrorPayload(state.errorPayload)
            }
        }
    }

    @Composable
    private fun ErrorPayload(payload: ViewState.ErrorPayload) {
        // Both error paths render here, and the button pushes the payload's own callback intent.
        GenericErrorView(
            modifier = Modifier.fillMaxWidth().testTag("additional_content_error"),
            title = payload.title,
            message = payload.message,
            button = payload.buttonEntity,
            onButtonClick = { viewEventsDelegate.push(payload.callback) },
        )
    }
}
