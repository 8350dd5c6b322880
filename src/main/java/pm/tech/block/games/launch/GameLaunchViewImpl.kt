/*
 * Shows a game launch screen as a single lazy-list item whose content follows the last WidgetState
 * passed to render. Empty shows an error view whose button pushes the Retry event. Loading shows a
 * web view with SkipContent. Content shows a web view with the state's webContent. Links clicked
 * inside the web view are pushed as Link events through the same eventsDelegate, which also
 * provides the EventSinkFactory implementation by delegation.
 */
package pm.tech.block.games.launch

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.header.content.EventSinkFactory
import web.browser.TrackedWebView
import app.bounty.error.errorViewWithAction
import ui.RelayConsumer
import app.ui.ext.testTag
import ui.createEventsDelegate
import pm.tech.block.games.launch.CashierV2View.Event.Link as LinkClicked
import pm.tech.block.games.launch.CashierV2View.Event.Back as Retry
import pm.tech.block.games.launch.CashierV2View.WidgetState
import pm.tech.block.games.launch.CashierV2View.WidgetState.Content
import pm.tech.block.games.launch.CashierV2View.WidgetState.Empty
import pm.tech.block.games.launch.CashierV2View.WidgetState.Loading
import app.component.BlockLayout
import app.theme3.AppTheme
import ui.webview.SaveableWebView
import ui.webview.WebContent
import webview.rememberWebViewNavigator
import webview.rememberWebViewState

internal class GameLaunchViewImpl(
    private val eventsDelegate: RelayConsumer<CashierV2View.Event> = createEventsDelegate(),
    private val webBrowser: TrackedWebView
) : CashierV2View, BlockLayout, EventSinkFactory<CashierV2View.Event> by eventsDelegate {

    /**
     * Held in Compose mutable state, so each render call recomposes the item that reads it. It is
     * null until the first render.
     */
    private var state by mutableStateOf<WidgetState?>(null)

    /**
     * Only stores the state. Drawing happens when the list item recomposes.
     */
    override fun render(state: WidgetState) {
        this.state = state
    }

    /**
     * Returns null for every input, so this view offers no pixel-to-dp conversion.
     */
    override fun toDp(pixel: Float): Dp? = null

    /**
     * Adds exactly one item to the caller's list. The passed modifier is applied only in the error
     * branch.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        itemSize: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // Nothing is rendered until a state has been set.
            val widgetState = state ?: return@item
            // Sized to itemSize with the theme background, so the full item area is painted even
            // when the Loading web view only fills the width.
            Box(
                modifier = Modifier
                    .size(itemSize.width, itemSize.height)
                    .background(AppTheme.colors.background)
            ) {
                when (widgetState) {
                    is Empty -> {
                        // The button pushes Retry, which is the alias for the Back event, so the
                        // event receiver decides what a retry does.
                        errorViewWithAction(
                            modifier.testTag("game_launch_generic_error_view"),
                            widgetState.title,
                            widgetState.message,
                            buttonEntity = widgetState.button,
                            onButtonClick = { eventsDelegate.push(Retry)}
                        )
                    }
                    // SkipContent lets the web view exist before any launch content is known. Its
                    // width fills the box, but no height is set here.
                    Loading -> GameWebView(
                        Modifier
                            .testTag("game_launch_loading_web_view")
                            .fillMaxWidth(),
                        WebContent.SkipContent
                    )
                    is Content -> GameWebView(
                        Modifier
                            .testTag("game_launch_loaded_web_view")
                            .size(itemSize.width, itemSize.height),
                        widgetState.webContent
                    )
                }

            }
        }
    }

    @Composable
    private fun GameWebView(modifier: Modifier, webContent: WebContent) {
        // Navigator and state are remembered at the call site, so the Loading and Content branches
        // each keep their own.
        val navigator = rememberWebViewNavigator()
        val webViewState = rememberWebViewState(webContent)
        val isSkipLoading = webContent is WebContent.SkipContent
        SaveableWebView(
            webBrowser = webBrowser,
            modifier = modifier,
            state = webViewState,
            navigator = navigator,
            onLinkClick = result@{ url, _ ->
                handleLinkClick(url)
            },
        )
    }

    /**
     * Every clicked URL is pushed as a Link event, and false is handed back to SaveableWebView.
     */
    private fun handleLinkClick(url: String): Boolean {
        eventsDelegate.push(LinkClicked(url))
        return false
    }
}
