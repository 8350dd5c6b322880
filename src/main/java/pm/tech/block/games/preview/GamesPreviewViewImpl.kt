/*
 * Draws the games preview as a single item inside a host lazy list. `render` stores the latest
 * state in Compose state, so any composition that reads it updates when a new state arrives.
 * `itemListView` adds a header and a horizontal grid of game cards. Taps become
 * `GamesPreviewView.Event`s that are pushed through `eventsDelegate`. When there is no state, or
 * the state is `Hidden`, the view adds nothing.
 */
package pm.tech.block.games.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyHorizontalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import app.header.content.EventSinkFactory
import app.gamecard.GameCard
import gamecard.calculateGridHeight
import gamecard.getCardWidth
import app.component.BlockLayout
import app.bounty.error.Content
import app.bounty.error.SectionHeadingComponent
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import kotlin.math.min
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

/**
 * `key` becomes the lazy list item key. The class hands its `EventSinkFactory` members to
 * `eventsDelegate`, so the object that receives pushes and the object that serves subscribers are
 * the same.
 */
internal class GamesPreviewViewImpl(
    private val key: String,
    private val eventsDelegate: RelayConsumer<GamesPreviewView.Event> = EventsDelegateFactory.create()
) : BlockLayout, GamesPreviewView, EventSinkFactory<GamesPreviewView.Event> by eventsDelegate {

    /**
     * Backed by `mutableStateOf`, so composables that read it recompose after `render`. It is null
     * until the first call to `render`.
     */
    private var state: GamesPreviewView.State? by mutableStateOf(null)

    override fun render(state: GamesPreviewView.State) {
        this.state = state
    }

    /**
     * Returns null while nothing is shown. Otherwise it treats the float as dp: for example, `12f`
     * becomes `12.dp`.
     */
    override fun toDp(value: Float): Dp? {
        return when (state) {
            null, GamesPreviewView.State.Hidden -> null
            is GamesPreviewView.State.Loaded, is GamesPreviewView.State.Loading -> value.dp
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The local copy allows a smart cast and keeps the state fixed for the rest of this call,
        // including inside the item lambda.
        val state = state ?: return
        if (state is GamesPreviewView.State.Hidden) return
        // Items that share a `contentType` can reuse each other's compositions in the lazy list.
        lazyListScope.item(key, contentType = "GamesPreview") {
            // The grid never has more rows than there are games, but always has at least one row
            val maxSpan = remember(state.games.size) {
                // For example, `layout.maxSpan` 3 with 2 games gives 2 rows, and 0 games gives
                // `min` 0, which is raised to 1. The value is recomputed only when the number of
                // games changes.
                mutableIntStateOf(min(state.layout.maxSpan, state.games.size).coerceAtLeast(1))
            }
            Header(state)
            with(AppTheme.spacing) {
                // The height comes from the layout, the medium spacing and the row count, so the
                // grid gets a fixed height rather than depending on the parent's vertical size.
                val modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = xLarge)
                    .height(calculateGridHeight(state.layout, medium, maxSpan.intValue))
                LazyHorizontalGrid(
                    rows = GridCells.Fixed(maxSpan.intValue),
                    modifier = modifier,
                    contentPadding = PaddingValues(start = medium, end = medium),
                    verticalArrangement = Arrangement.spacedBy(medium),
                    horizontalArrangement = Arrangement.spacedBy(large),
                ) {
                    // Cards fill the fixed number of rows and then continue into the next column.
                    // Each card's width comes from the layout.
                    items(state.games) { game ->
                        val modifier = Modifier.width(getCardWidth(state.layout))
                        GameCard(
                            modifier = modifier,
                            state = game,
                            onClick = { gameId ->
                                eventsDelegate.push(GamesPreviewView.Event.OnGameCardClicked(gameId))
                            },
                            onFavouriteClick = { gameId ->
                                eventsDelegate.push(GamesPreviewView.Event.OnFavouriteClicked(gameId))
                            },
                        )
                    }
                }
            }
        }
    }

    /**
     * Builds the heading contents from the state and passes them to the shared section heading.
     */
    @Composable
    private fun Header(state: GamesPreviewView.State) {
        val typography = AppTheme.typography
        val colors = AppTheme.colors
        // Keyed on `title`, so the `Content` is rebuilt only when the title changes. A null title
        // gives a null heading.
        val headerState = remember(state.title) {
            mutableStateOf(state.title?.let {
                Content(
                    label = Content.Label(it, typography.title2Semibold, colors.textPrimary)
                )
            })
        }
        // Keyed on the data-class value, so a new but equal button reuses the remembered content.
        // A null button gives no view-all content.
        val viewAllState = remember(state.viewAllButton) {
            mutableStateOf(state.viewAllButton?.let {
                Content(
                    label = Content.Label(it.title, typography.body, colors.textSecondary),
                    rightContent = Content.RightContent.Image(it.icon),
                )
            })
        }
        // Both contents may be null, and the click lambda always pushes `OnViewAllClicked`.
        SectionHeadingComponent.sectionHeading(
            modifier = Modifier.fillMaxWidth(),
            headerState.value,
            viewAllState.value,
            { eventsDelegate.push(GamesPreviewView.Event.OnViewAllClicked) },
        )
    }
}
