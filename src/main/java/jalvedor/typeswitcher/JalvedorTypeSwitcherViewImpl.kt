/*
 * Draws the type switcher as one lazy-list item driven by a single Compose-observable state.
 * render stores the latest ViewState, and recomposition of the item reads it to show a shimmer
 * placeholder, a segmented button, or nothing. Taps on enabled segments become SegmentSelected
 * events pushed through eventsDelegate, which subscribers reach via subscribe. The view never
 * changes the selection itself; the shown index comes from the last rendered state.
 */
package jalvedor.typeswitcher

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.compose.surface.Placeholder
import ui.RelayConsumer
import ui.createEventsDelegate
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import jalvedor.typeswitcher.TypeSwitcherView.ViewState
import bounty.segment.SegmentItemText
import app.components.segmentedButton
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.collections.immutable.toImmutableList
import androidx.compose.ui.unit.DpSize

class JalvedorTypeSwitcherViewImpl(
    private val eventsDelegate: RelayConsumer<TypeSwitcherView.Event> = createEventsDelegate()
) : BlockLayout, TypeSwitcherView, EventSinkFactory<TypeSwitcherView.Event> {

    /**
     * Null until the first render call. Because it is backed by mutableStateOf, writing it in
     * render recomposes the item that reads it.
     */
    private var stateHolder by mutableStateOf<ViewState?>(null)

    override fun subscribe(consumer: Consumer<TypeSwitcherView.Event>): Cancellable =
        eventsDelegate.subscribe(consumer)

    override fun render(state: ViewState) {
        stateHolder = state
    }

    // Nothing is shown while the state is missing or hidden
    override fun toDp(sp: Float): Dp? {
        // Read once into a local so the when can smart-cast and branch on a single snapshot of the
        // delegated property.
        val currentState = stateHolder
        return when (currentState) {
            ViewState.Hidden, null -> null
            is ViewState.Loaded, ViewState.Loading -> sp.dp
        }
    }

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        lazyListScope.item {
            // A null state emits an item with no content, so nothing, not even the divider, is
            // drawn before the first render.
            val currentState = stateHolder
            if (currentState != null) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.background, RoundedCornerShape(AppTheme.shapes.cornerRadius))
                        .padding(start = AppTheme.spacing.horizontal, end = AppTheme.spacing.horizontal),
                    contentAlignment = Alignment.TopStart
                ) {
                    when (currentState) {
                        ViewState.Loading -> Placeholder(
                            modifier = Modifier
                                .shimmer()
                                .height(40.dp)
                                .fillMaxWidth()
                                .background(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.shapes.cornerRadius))
                        )
                        is ViewState.Loaded -> {
                            segmentedButton(
                                modifier = Modifier
                                    .height(40.dp)
                                    .fillMaxWidth(),
                                segments = currentState.segments.map { it.title }.toImmutableList(),
                                selectedIndex = currentState.selectedSegmentIndex,
                                onSelectionChange = { index ->
                                    if (currentState.isViewsClickable && currentState.segments[index].isEnabled) eventsDelegate.push(TypeSwitcherView.Event.SegmentSelected(index))
                                },
                                buttonTag = { index ->
                                    when (index) {
                                        // Only the first two positions get test tags; a third
                                        // segment, at index 2, gets null.
                                        0 -> "jalvedor_singleBet_btn"
                                        1 -> "jalvedor_multiBet_btn"
                                        else -> null
                                    }
                                },
                            )
                        }
                        // Hidden still composes the surrounding Box but leaves it empty.
                        ViewState.Hidden -> Unit
                    }
                }
                // The divider follows Loading and Loaded content alike, which keeps the spacing
                // the same while data arrives.
                if (currentState != ViewState.Hidden) {
                    DividerBounty(
                        modifier = Modifier
                            .padding(
                                top = AppTheme.spacing.vertical
                            )
                            .fillMaxWidth()
                    )
                }
            }
        }
    }
}
