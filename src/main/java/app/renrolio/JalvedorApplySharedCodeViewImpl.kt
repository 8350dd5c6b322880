/*
 * Compose view for the apply-shared-code block. render stores the latest ViewState in Compose
 * state, and itemListView contributes one lazy-list item that reads it, showing either a loading
 * indicator or an error with a retry button. Retry clicks are pushed into viewEventsDelegate,
 * which also provides the EventSinkFactory side through delegation, so RetryClicked reaches
 * whoever consumes this view's events. Until render is first called, the item is added but draws
 * nothing.
 */
package app.renrolio

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.bounty.error.LoadingView
import app.bounty.error.errorViewWithAction
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.renrolio.JalvedorApplySharedCodeView.ViewEvent
import app.renrolio.JalvedorApplySharedCodeView.ViewState
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * Jalvedor apply shared code view impl.
 *
 * [viewEventsDelegate] contains view events.
 */
class JalvedorApplySharedCodeViewImpl(
    private val viewEventsDelegate: RelayConsumer<ViewEvent> = createEventsDelegate()
) : BlockLayout, JalvedorApplySharedCodeView, EventSinkFactory<ViewEvent> by viewEventsDelegate {

    /**
     * Backed by mutableStateOf so that assigning it in render recomposes the item. Null means no
     * state has been rendered yet.
     */
    private var state: ViewState? by mutableStateOf(null)

    /**
     * Returns null for every fraction, so this layout supplies no fractional size.
     */
    override fun toDp(fraction: Float): Dp? = null

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // While state is null the item is still added to the list but has no content.
            state?.let { state ->
                Box(Modifier.size(size).background(AppTheme.colors.primaryForeground)) {
                    when (state) {
                        is ViewState.Error -> {
                            // The button's click is not handled here; it is routed back as
                            // RetryClicked through viewEventsDelegate.
                            errorViewWithAction(
                                modifier = Modifier.fillMaxWidth().padding(top = AppTheme.spacing.x2),
                                title = state.title,
                                message = state.message,
                                onButtonClick = { viewEventsDelegate.push(ViewEvent.RetryClicked) },
                                buttonEntity = state.buttonEntity
                            )
                        }
                        // The loader fills the box, which is already sized to the DpSize passed
                        // into itemListView.
                        ViewState.Loading -> {
                            LoadingView(modifier = Modifier.fillMaxSize(), color = AppTheme.colors.primary)
                        }
                    }
                }
            }
        }
    }

    /**
     * Can be called any number of times; each call replaces the previous state and causes the item
     * to recompose.
     */
    override fun render(state: ViewState) {
        this.state = state
    }
}
