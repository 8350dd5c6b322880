/*
 * Compose implementation of the cashier view, drawn as a single lazy-list item. updateState writes
 * into a Compose mutable state, so each new state recomposes that item: Loading shows a web view
 * with skipped content on a placeholder background, Error shows a message with a retry action, and
 * Loaded shows the deposit page. Events leave through the relay delegate, which also backs the
 * EventSinkFactory members. A retry tap becomes Reload, and payment redirect links become the
 * three payment-finished events.
 */
package pm.tech.block.account.cashier.v2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.bounty.error.ErrorViewWithAction
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate
import ui.webview.SaveableWebView
import ui.webview.WebContent
import ui.webview.rememberWebViewNavigator
import ui.webview.rememberWebViewState
import web.browser.TrackedWebView

class CashierV2ViewImpl(
    private val eventsDelegate: RelayConsumer<CashierV2View.Event> = createEventsDelegate(),
    private val webBrowser: TrackedWebView,
) : CashierV2View, BlockLayout, EventSinkFactory<CashierV2View.Event> by eventsDelegate {
    /**
     * The state starts as null, so itemListView draws nothing until the first updateState. It is
     * always replaced whole.
     */
    private val state = mutableStateOf<CashierV2View.State?>(null)

    @Composable
    private fun CashierWebView(
        modifier: Modifier,
        content: WebContent,
    ) {
        val navigator = rememberWebViewNavigator()
        val webViewState = rememberWebViewState(content)

        // The same webBrowser instance is reused for every state.
        SaveableWebView(
            webBrowser = webBrowser,
            state = webViewState,
            modifier = modifier,
            navigator = navigator,
            onLinkClick = { url, _ ->
                handleUrl(url)
            },
        )
    }

    // Payment result redirects from the cashier page are consumed and turned into events.
    private fun handleUrl(url: String): Boolean {
        // Matching is by prefix, so extra path or query text after a redirect still matches. None
        // of the three prefixes begins another, so the order of checks does not change the
        // outcome. Returning true marks the link as handled here.
        return when {
            url.startsWith("exampleapp://payment/success") -> {
                eventsDelegate.push(CashierV2View.Event.OnPaymentFinishedSuccess)
                true
            }

            url.startsWith("exampleapp://payment/fail") -> {
                eventsDelegate.push(CashierV2View.Event.OnPaymentFinishedFailed)
                true
            }

            url.startsWith("exampleapp://payment/pending") -> {
                eventsDelegate.push(CashierV2View.Event.OnPaymentFinishedPending)
                true
            }

            else -> {
                // Any other link is left unconsumed.
                false
            }
        }
    }

    @Composable
    private fun ErrorView(
        modifier: Modifier = Modifier,
        error: CashierV2View.State.Error,
    ) {
        ErrorViewWithAction(
            modifier = modifier,
            title = error.title,
            description = error.message,
            errorAction = error.errorButton,
        ) {
            // The retry button only emits Reload; producing a fresh state is up to the event
            // consumer.
            eventsDelegate.push(CashierV2View.Event.Reload)
        }
    }

    private fun getState(): CashierV2View.State? {
        return state.value
    }

    private fun setState(state: CashierV2View.State?) {
        this.state.value = state
    }

    override fun updateState(state: CashierV2View.State) {
        setState(state)
    }

    override fun toDp(size: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        itemSize: DpSize,
        listState: LazyListState,
    ) {
        // If no state has been set yet, the item is empty.
        lazyListScope.item {
            getState()?.let { state ->
                val backgroundColor = when (state) {
                    // Loading sits on the placeholder colour, while Error and Loaded share the
                    // content background.
                    CashierV2View.State.Loading -> {
                        AppTheme.colors.placeholderBackground
                    }

                    is CashierV2View.State.Error,
                    is CashierV2View.State.Loaded,
                    -> AppTheme.colors.contentBackground
                }
                Box(
                    modifier = Modifier
                        .size(width = itemSize.width, height = itemSize.height)
                        .background(color = backgroundColor),
                    contentAlignment = Alignment.Center,
                ) {
                    when (state) {
                        CashierV2View.State.Loading -> {
                            // A web view is already composed while the page URL is still being
                            // fetched, with SkipContent as its content.
                            CashierWebView(
                                modifier = Modifier.fillMaxWidth(),
                                content = WebContent.SkipContent,
                            )
                        }

                        is CashierV2View.State.Error -> {
                            ErrorView(
                                modifier = Modifier.fillMaxWidth(),
                                error = state,
                            )
                        }

                        is CashierV2View.State.Loaded -> {
                            // The loaded page takes the full item size, whereas the Loading one
                            // only fills the width; for example, a 360 by 640 dp item gives a 360
                            // by 640 dp page.
                            CashierWebView(
                                modifier = Modifier.size(
                                    width = itemSize.width,
                                    height = itemSize.height,
                                ),
                                content = state.content,
                            )
                        }
                    }
                }
            }
        }
    }
}
