/*
 * Renders the cashier block as a lazy-list section: a sticky header followed by one item that
 * hosts a web view. render stores each ViewState in Compose state, so the item recomposes with the
 * newest value. Until the first render that state is null and the item draws nothing. Link clicks
 * inside the web view are sent as OnPrepare events into the relay that also backs the delegated
 * EventSinkFactory.
 */
package pm.tech.block.account.cashier.v3

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.cashier.v3.CashierV3ViewImplComposables
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import ui.EventsDelegateFactory
import ui.RelayConsumer
import ui.webview.SaveableWebView
import ui.webview.rememberWebViewNavigator
import ui.webview.rememberWebViewState
import web.browser.TrackedWebView
import androidx.compose.ui.unit.DpSize
import pm.tech.block.account.cashier.v3.CashierV3View.ViewState

/**
 * The same relay receives the pushed events and implements EventSinkFactory through delegation, so
 * subscribers of this view get the clicks pushed below.
 */
internal class CashierV3ViewImpl(
    private val eventsDelegate: RelayConsumer<CashierV3View.Event> = EventsDelegateFactory.create(),
    private val webBrowser: TrackedWebView
) : CashierV3View, BlockLayout, EventSinkFactory<CashierV3View.Event> by eventsDelegate {

    /**
     * Starts as null, which keeps the web view out of composition until render is called.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    override fun render(modelData: ViewState) {
        setState(modelData)
    }

    private fun setState(s: ViewState?) {
        state.value = s
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        padding: DpSize,
        listState: LazyListState
    ) = with(lazyListScope) {
        with(CashierV3ViewImplComposables) {
            // The sticky header comes from CashierV3ViewImplComposables and is placed above the
            // web view item.
            stickyHeader(content = stickyHeaderLambda)
            item {
                state.value?.let {
                    val webViewModel = rememberWebViewNavigator()
                    val webViewState = rememberWebViewState(it.content)
                    // The padding DpSize is used as the web view's size. Every link click becomes
                    // an OnPrepare event with its URL, and the handler returns true.
                    SaveableWebView(
                        modifier = Modifier.size(padding),
                        webBrowser = webBrowser,
                        state = webViewState,
                        navigator = webViewModel,
                        onLinkClick = { url, _ ->
                            eventsDelegate.push(CashierV3View.Event.OnPrepare(url))
                            true
                        },
                        content = { issue ->
                            ViewStateContent(it, issue, webViewModel)
                        },
                    )
                }
            }
        }
    }
}
