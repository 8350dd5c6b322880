/*
 * Draws the games swimlane as one item of a lazy list: a section header followed by a horizontal
 * grid of game cards. render stores the latest ViewState in Compose snapshot state, and
 * itemListView reads that state to decide whether to add anything. Header, favourite and card taps
 * are pushed into eventsDelegate, and subscribe hands that delegate's events to consumers. Until
 * the first render call, the view behaves as if it were hidden.
 */
package pm.tech.block.integrated.games.games_swimlane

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
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import app.component.BlockLayout
import app.gamecard.GameCard
import gamecard.calculateGridHeight
import gamecard.getCardWidth
import app.bounty.error.Content
import app.bounty.error.SectionHeadingComponent
import pm.tech.block.integrated.games.games_swimlane.GamesSwimlaneView.ViewState
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

internal class GamesSwimlaneViewImpl(
    private val key: String,
    private val eventsDelegate: RelayConsumer<GamesSwimlaneView.ViewEvent> = EventsDelegateFactory.create()
) : BlockLayout, GamesSwimlaneView {

    /**
     * Null until render is first called. Because it is backed by mutableStateOf, Compose code that
     * reads it is notified when render replaces it.
     */
    private var state: ViewState? by mutableStateOf<ViewState?>(null)

    @Composable
    private fun Header(viewState: ViewState) {
        val typography = AppTheme.typography
        val colors = AppTheme.colors
        // Keyed only on the title text, so the typography and colors captured here are reused
        // until the title changes. A null title yields null left content.
        val title by remember(viewState.title) {
            mutableStateOf(
                viewState.title?.let { title ->
                    Content(
                        label = Content.Label(
                            text = title,
                            textStyle = typography.title2Semibold,
                            color = colors.labelPrimary
                        )
                    )
                }
            )
        }
        // Icon and tint are read outside of remember, as they come from the composition
        val viewAllIcon = AppTheme.icons.viewAll
        val iconTint = colors.iconTint
        // Keyed only on viewAllButton. When it is null, the right side gets no content.
        val rightContent by remember(viewState.viewAllButton) {
            mutableStateOf(
                viewState.viewAllButton?.let { viewAllButton ->
                    Content(
                        label = Content.Label(
                            text = viewAllButton,
                            textStyle = typography.body,
                            color = colors.labelSecondary
                        ),
                        rightContent = Content.RightContent.Icon(viewAllIcon, iconTint)
                    )
                }
            )
        }

        SectionHeadingComponent.sectionHeading(
            modifier = Modifier
                .fillMaxWidth(),
            leftContent = title,
            rightContent = rightContent,
            onRightClick = { eventsDelegate.push(GamesSwimlaneView.ViewEvent.OnViewAllClicked) }
        )
    }

    override fun render(value: GamesSwimlaneView.ViewState) {
        // Replaces the whole state. No diff or validation is done, so the last value wins.
        state = value
    }

    /**
     * Returns density.dp when data is shown; for example, a density of 2f gives 2.dp. It returns
     * null for Hidden or before the first render.
     */
    override fun toDp(density: Float): Dp? {
        return when (state) {
            ViewState.Hidden, null -> null
            is ViewState.Loaded, is ViewState.Loading -> density.dp
        }
    }

    /**
     * Consumers subscribe to the same delegate that the header and card callbacks push into.
     */
    override fun subscribe(consumer: Consumer<GamesSwimlaneView.ViewEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        spacing: DpSize,
        listState: LazyListState
    ) {
        // Copying the state into a local lets the smart cast below hold. The item content then
        // uses this captured value, not later reads of state.
        val viewState = state
        // Returning here keeps the throwing getters of Hidden unread and adds no item to the list.
        if (viewState == null || viewState is ViewState.Hidden) return
        // The constructor key identifies this item among its list neighbours.
        lazyListScope.item(key = key, contentType = "GamesPreview") {
            // The row count is min(maxSpan, games.size), with a floor of 1. For example, maxSpan 2
            // with 5 games gives 2 rows, 1 game gives 1, and an empty list still gives 1. It is
            // remembered by games.size only, so a layout change with the same count keeps the old
            // value.
            val visibleRows = remember(viewState.games.size) {
                minOf(viewState.layout.maxSpan, viewState.games.size).coerceAtLeast(1).let(::mutableIntStateOf)
            }
            Header(viewState)

            // The grid height is set from calculateGridHeight using the layout, medium spacing and
            // row count, instead of being measured from the cards.
            LazyHorizontalGrid(
                rows = GridCells.Fixed(visibleRows.value),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = AppTheme.spacing.large)
                    .height(calculateGridHeight(viewState.layout, AppTheme.spacing.medium, visibleRows.value)),
                contentPadding = PaddingValues(start = AppTheme.spacing.medium, end = AppTheme.spacing.medium),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
                content = {
                    items(viewState.games) { game ->
                        GameCard(
                            modifier = Modifier
                                .width(getCardWidth(viewState.layout)),
                            state = game,
                            onClick = { gameId -> eventsDelegate.push(GamesSwimlaneView.ViewEvent.OnGameCardClicked(gameId)) },
                            onFavouriteClick = { gameId -> eventsDelegate.push(GamesSwimlaneView.ViewEvent.OnFavouriteClicked(gameId)) }
                        )
                    }
                }
            )
        }
    }
}
