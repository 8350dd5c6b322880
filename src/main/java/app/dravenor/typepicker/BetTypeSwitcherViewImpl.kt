/*
 * Compose view for the switcher: render stores the latest state, and itemListView reads it to add
 * a sticky header to the host lazy list. Events go through one delegate that both receives pushes
 * and, by delegation, supplies the event stream.
 */
package app.dravenor.typepicker

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import app.component.BlockLayout
import app.dravenor.typepicker.BetTypeSwitcherView.ViewEvent
import app.dravenor.typepicker.BetTypeSwitcherView.ViewState
import app.dravenor.typepicker.BetTypeSwitcherView.ViewState.Hidden
import app.dravenor.typepicker.BetTypeSwitcherView.ViewState.Loaded
import app.dravenor.typepicker.BetTypeSwitcherView.ViewState.Loading
import kotlinx.collections.immutable.toImmutableList
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

internal class BetTypeSwitcherViewImpl(
    private val eventsDelegate: RelayConsumer<ViewEvent> = EventsDelegateFactory.create()
) : BetTypeSwitcherView, EventSinkFactory<ViewEvent> by eventsDelegate, BlockLayout {

    /**
     * Compose snapshot state, so readers are notified when render replaces it; null until the
     * first render.
     */
    private var currentState: ViewState? by mutableStateOf(null)

    override fun render(state: ViewState) {
        currentState = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Copying to a local lets the Loaded smart cast hold inside the header lambda.
        when (val state = currentState) {
            is Loaded -> {
                lazyListScope.stickyHeader {
                    // Whatever the selection callback reports is dropped; only a bare
                    // SegmentSelected is pushed.
                    BetsHistoryTypeSwitcher(
                        segments = state.items.map { it.title }.toImmutableList(),
                        selectedIndex = state.selectedIndex,
                        onSelectionChange = {
                            eventsDelegate.push(ViewEvent.SegmentSelected)
                        }
                    )
                }
            }

            Loading -> {
                lazyListScope.stickyHeader {
                    BetsHistoryTypeSwitcherLoading()
                }
            }

            // Adds no item, so the list shows no switcher header.
            Hidden -> {
                // Hide
            }

            // Before any render, nothing is added either.
            null -> Unit
        }
    }
}
