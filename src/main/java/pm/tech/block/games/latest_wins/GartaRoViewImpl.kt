/*
 * Renders the latest wins block into a lazy list, using the state that render last stored. Loading
 * and Loaded both add a title item. Loading then adds three placeholder items, while Loaded adds
 * one item holding a horizontal row of wins. Clicks on a win, and the start and end of a hand
 * scroll of the row, are pushed as events to eventsDelegate. Because EventSinkFactory is delegated
 * to eventsDelegate, those pushed events reach whoever subscribes through this view.
 */
package pm.tech.block.games.latest_wins

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.gartaro.GartaRoComposables
import app.gartaro.LatestWinItem
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import kotlinx.coroutines.flow.drop
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The latest big wins as a row under the block's title; while they load, placeholder rows stand
 * in. Scrolling the row by hand pauses the ticker until the scroll ends.
 */
class GartaRoViewImpl(
    private val eventsDelegate: RelayConsumer<GartaRoView.Event> = createEventsDelegate(),
) : BlockLayout, GartaRoView, EventSinkFactory<GartaRoView.Event> by eventsDelegate {

    /**
     * Snapshot state, so a value written by render is seen by the readers that observe it; it
     * stays null until the first render, and while null the block adds no items.
     */
    private var state by mutableStateOf<GartaRoView.State?>(null)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Both titled states give their title; state is matched again below so each branch can use
        // its own subtype.
        val title = when (val value = state) {
            is GartaRoView.State.Loading -> value.title
            is GartaRoView.State.Loaded -> value.title
            // Error and null return before any item is added, so the block takes no room in the
            // list.
            GartaRoView.State.Error, null -> return
        }
        lazyListScope.item {
            Text(
                modifier = modifier.padding(horizontal = AppTheme.spacing.large),
                text = title,
                style = AppTheme.typography.title,
                color = AppTheme.colors.textPrimary
            )
        }
        // Loading adds three placeholder items built by GartaRoComposables.lambda, and Loaded adds
        // a single item that holds the whole row. Error and null already returned above, so the
        // else branch does nothing.
        when (val value = state) {
            is GartaRoView.State.Loading -> lazyListScope.items(3, itemContent = GartaRoComposables.lambda)
            is GartaRoView.State.Loaded -> lazyListScope.item {
                // Remembered inside the item, so the row keeps its scroll position for as long as
                // that item stays composed.
                val rowState = rememberLazyListState()
                // Keyed on rowState, so one collector runs per row and is cancelled when the item
                // leaves composition.
                LaunchedEffect(rowState) {
                    // snapshotFlow emits only when isScrollInProgress changes. drop(1) skips the
                    // value current when collection starts, so only later changes become events:
                    // true pushes UserInteractionStarted and false pushes UserInteractionStopped,
                    // which gives the start and stop pairs.
                    snapshotFlow { rowState.isScrollInProgress }.drop(1).collect { scrolling ->
                        eventsDelegate.push(
                            if (scrolling) GartaRoView.Event.UserInteractionStarted
                            else GartaRoView.Event.UserInteractionStopped
                        )
                    }
                }
                LazyRow(
                    state = rowState,
                    horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
                ) {
                    // Keyed by win id, so each item keeps its identity when wins shift position in
                    // the list.
                    items(value.wins, key = { it.id }) { win ->
                        LatestWinItem(win) { eventsDelegate.push(GartaRoView.Event.LastWinClicked(win.gameLink)) }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Only stores the state; the new content appears when the list next reads it through
     * itemListView.
     */
    override fun render(state: GartaRoView.State) {
        this.state = state
    }
}
