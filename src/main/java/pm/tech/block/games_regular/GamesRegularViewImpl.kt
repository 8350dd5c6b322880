/*
 * Shows a games web page as a single lazy-list item and turns user actions into view events.
 * render stores the latest ViewState in Compose state, and the item reads it, so each new state
 * recomposes the item; until the first render the item draws nothing. Link clicks, back presses,
 * error retries and stack trace reports become ViewEvents pushed through eventsDelegate, and
 * subscribe hands consumers to that same delegate. Inside the item the web view is drawn first,
 * and while the loading state is visible an error panel of the same size is stacked on top of it.
 */
package pm.tech.block.games_regular

import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import web.browser.TrackedWebView
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import linking.LinkType
import links.LinkChecker
import pm.tech.block.games_regular.GamesRegularContract.ViewEvent.OnBackPressClick
import pm.tech.block.games_regular.GamesRegularContract.ViewEvent.OnExternalProviderRedirection
import pm.tech.block.games_regular.GamesRegularContract.ViewEvent.OnExternalUrlRedirection
import pm.tech.block.games_regular.GamesRegularContract.ViewEvent.OnServiceReloadClick
import pm.tech.block.games_regular.GamesRegularContract.ViewState
import app.bounty.error.GenericErrorView
import app.bounty.error.LoadingView
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import webview.NavigationClient
import ui.webview.SaveableWebView
import ui.webview.WebViewIssue
import ui.webview.WebViewState
import webview.rememberWebViewNavigator
import webview.rememberWebViewState

internal class GamesRegularViewImpl(
    private val webBrowser: TrackedWebView,
    private val linkChecker: LinkChecker,
    private val eventsDelegate: RelayConsumer<GamesRegularContract.ViewEvent> = EventsDelegateFactory.create(),
) : BlockLayout,
    GamesRegularContract,
    EventSinkFactory<GamesRegularContract.ViewEvent> {
    /**
     * Null until the first render call; because it is Compose state, reading it inside the item
     * makes a later assignment trigger recomposition.
     */
    private val state = mutableStateOf<ViewState?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        itemSize: DpSize,
        listState: LazyListState,
    ) = lazyListScope.item {
        // Draws nothing when no state has been rendered yet.
        val state = uiState ?: return@item
        // Web view state built from the rendered content and remembered across recompositions of
        // this item.
        val webViewState = rememberWebViewState(state.content)
        val itemWidth = itemSize.width
        val itemHeight = itemSize.height
        // Later children of this Box are drawn over earlier ones, so the error panel below covers
        // the web view instead of sitting beside it.
        Box(contentAlignment = Alignment.TopStart) {
            renderGamesView(
                backPressSupported = state.backPressSupported,
                webViewState = webViewState,
                webBrowser = webBrowser,
                hasInternetConnection = state.hasInternetConnection,
                pullToRefreshSupported = state.pullToRefreshSupported,
                modifier = Modifier
                    .background(AppTheme.colors.background)
                    .width(itemWidth)
                    .height(itemHeight),
                placeholder = { webViewIssue ->
                    when (webViewIssue) {
                        // Only ContentLoading gets a placeholder, a loader sized to the item;
                        // every other issue leaves the placeholder empty.
                        WebViewIssue.ContentLoading -> LoadingView(
                            Modifier
                                .width(itemWidth)
                                .height(itemHeight)
                                .background(AppTheme.colors.background),
                            accentColor = AppTheme.palette.accent,
                            loaderColor = AppTheme.colors.text,
                        )
                        is WebViewIssue.Issue -> Unit
                    }
                },
            )

            // The panel uses the same width and height as the web view so it hides it completely;
            // its button pushes OnServiceReloadClick.
            if (state.loadingState.isVisible) {
                Box(
                    Modifier
                        .background(AppTheme.colors.background)
                        .width(itemWidth)
                        .height(itemHeight),
                    contentAlignment = Alignment.Center,
                ) {
                    GenericErrorView(
                        modifier = Modifier.fillMaxWidth(),
                        title = state.loadingState.title,
                        message = state.loadingState.subtitle,
                        button = state.loadingState.button,
                        onButtonClick = { eventsDelegate.push(OnServiceReloadClick) },
                    )
                }
            }
        }
    }

    /**
     * Returns null for every offset.
     */
    override fun toDp(offset: Float): Dp? = null

    @Composable
    private fun renderGamesView(
        backPressSupported: Boolean,
        webViewState: WebViewState,
        webBrowser: TrackedWebView,
        hasInternetConnection: Boolean,
        pullToRefreshSupported: Boolean,
        modifier: Modifier,
        placeholder: @Composable (WebViewIssue) -> Unit,
    ) {
        val webViewNavigator = rememberWebViewNavigator()
        // The system back press is intercepted only while backPressSupported is true; otherwise it
        // passes to other back handlers.
        BackHandler(enabled = backPressSupported, onBack = this@GamesRegularViewImpl::sendBackEvent)
        // A new client is built from the current connection flag each time this function
        // recomposes.
        val client = NavigationClient.WebViewNavigationClient(hasInternetConnection)
        // File upload is always off here, and a reported stack trace pushes OnServiceReloadClick,
        // the same event as the error panel's retry button.
        SaveableWebView(
            trackedWebView = webBrowser,
            state = webViewState,
            modifier = modifier,
            navigationClient = client,
            navigator = webViewNavigator,
            onClick = ::handleLinkClick,
            placeholder = placeholder,
            isPullToRefreshEnabled = pullToRefreshSupported,
            onStacktraceListener = ::sendCloseEvent,
            isFileUploadEnabled = false,
        )
    }

    private fun sendBackEvent() = eventsDelegate.push(OnBackPressClick)

    private fun sendCloseEvent() = eventsDelegate.push(OnServiceReloadClick)

    /**
     * Maps the checked link type to an event and a Boolean for SaveableWebView: external link
     * pushes OnExternalUrlRedirection and returns true; back link pushes OnBackPressClick and
     * returns true; provider link pushes OnExternalProviderRedirection but returns false; service
     * and unknown links push nothing and return false. The when has no else, so it must cover
     * every LinkType value.
     */
    private fun handleLinkClick(link: String, webView: WebView): Boolean {
        return when (linkChecker.check(link)) {
            LinkType.EXTERNAL_LINK -> {
                eventsDelegate.push(OnExternalUrlRedirection(link))
                true
            }
            LinkType.ABA_BACK_LINK -> {
                eventsDelegate.push(OnBackPressClick)
                true
            }
            LinkType.ABA_SERVICE_LINK,
            LinkType.UNKNOWN,
            -> {
                false
            }
            LinkType.ABA_SERVICE_PROVIDER_LINK -> {
                eventsDelegate.push(OnExternalProviderRedirection(link))
                false
            }
        }
    }

    override fun subscribe(consumer: Consumer<GamesRegularContract.ViewEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    private val uiState: ViewState?
        get() = state.value

    /**
     * Replacing the stored value is what makes the item recompose with the new state.
     */
    override fun render(viewState: ViewState) {
        state.value = viewState
    }
}
