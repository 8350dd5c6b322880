/*
 * Shows a game launch block as a single lazy-list item whose content follows the latest
 * WidgetState passed to accept. The state is held in Compose mutable state, so each accept
 * recomposes the item, and the item draws nothing until the first state arrives. The item shows an
 * error view with a retry button, a placeholder web view while loading, or the game web view once
 * content is ready. User actions are pushed to eventsDelegate, and subscribe passes consumers to
 * that same delegate.
 */
package pm.tech.block.games.launch.v2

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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import blocks.ListBlockView
import web.browser.TrackedWebView
import cancellation.Cancellable
import cancellation.Consumer
import app.bounty.error.GenericErrorView
import app.header.content.EventSinkFactory
import pm.tech.block.games.launch.v2.GameLaunchV2View.Event
import pm.tech.block.games.launch.v2.GameLaunchV2View.WidgetState
import app.util.keepScreenOn
import app.ui.ext.testTag
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate
import ui.webview.SaveableWebView
import ui.webview.WebContent
import webview.rememberWebViewNavigator
import webview.rememberWebViewState

/**
 * The eventsDelegate defaults to a fresh createEventsDelegate() relay. Every GameWebView this view
 * creates shares the one webBrowser instance.
 */
class GameLaunchV2ViewImpl(
    private val eventsDelegate: RelayConsumer<Event> = createEventsDelegate(),
    private val webBrowser: TrackedWebView
) : ListBlockView, GameLaunchV2View, EventSinkFactory<Event> {

    private var state: WidgetState? by mutableStateOf(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        itemSize: DpSize,
        listState: LazyListState
    ) {
        lazyListScope.item {
            // The local val captures the field once per composition, so the when below can
            // smart-cast it. When the state is null, the item returns early and stays empty.
            val state = state ?: return@item
            Box(
                modifier = Modifier
                    .size(width = itemSize.width, height = itemSize.height)
                    .background(AppTheme.colors.backgroundColor),
                contentAlignment = Alignment.Center
            ) {
                // The outer Box always uses itemSize and the theme background. Whichever child is
                // chosen is centred inside it.
                when (state) {
                    is WidgetState.Empty -> GenericErrorView(
                        modifier = modifier.testTag("game_launch_generic_error_view"),
                        title = state.title,
                        message = state.message,
                        button = state.button,
                        onButtonClick = { eventsDelegate.push(Event.Retry) }
                    )
                    // In the Loading case the web view only fills the width and gets SkipContent
                    // rather than real content. The Box keeps its height at itemSize.
                    WidgetState.Loading -> GameWebView(
                        modifier = Modifier
                            .testTag("game_launch_loading_web_view")
                            .fillMaxWidth(),
                        webContent = WebContent.SkipContent
                    )
                    is WidgetState.Content -> {
                        // keepScreenOn is called only in the Content branch, so the screen is held
                        // on only while the game content is composed.
                        keepScreenOn()
                        GameWebView(
                            modifier = Modifier
                                .testTag("game_launch_loaded_web_view")
                                .size(width = itemSize.width, height = itemSize.height),
                            webContent = state.webContent
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun GameWebView(modifier: Modifier, webContent: WebContent) {
        val navigator = rememberWebViewNavigator()
        val webView = rememberWebViewState(webContent)
        SaveableWebView(
            webBrowser = webBrowser,
            state = webView,
            modifier = modifier,
            onLinkClick = { link, _ ->
                eventsDelegate.push(Event.LinkClicked(link))
                false
            },
            navigator = navigator,
        )
    }

    /**
     * The height is null, so no fixed height is offered here, and the item is sized from itemSize
     * inside itemListView.
     */
    override fun itemHeight(maxWidth: Float): Dp? = null

    override fun subscribe(consumer: Consumer<Event>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun accept(state: WidgetState) {
        this.state = state
    }
}
