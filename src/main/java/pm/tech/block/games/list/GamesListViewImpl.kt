/*
 * Renders a games list block into a host lazy list. render stores the latest state in Compose
 * state. itemListView, called by the host with the container size, turns that state into a header
 * item, rows of game cards and a load-more footer. Games are split into rows whose length is
 * computed from the container width and cached in visibleCount and measuredWidth until the size
 * changes. Card clicks, favourite clicks and load-more clicks are pushed as GamesListAction values
 * through the events delegate, which subscribe exposes to consumers.
 */
package pm.tech.block.games.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.bounty.error.Content
import app.bounty.error.SectionHeadingComponent
import app.bounty.error.shimmer
import app.component.LazyListBlock
import app.gamecard.GameCard
import app.gamecard.GameCardState
import app.gamecard.getCardHeight
import app.gamecard.getCardWidth
import app.theme3.AppTheme
import app.util.dividedInMiddle
import bounty.button.ButtonEntity
import bounty.button.ButtonLowBounty
import cancellation.Cancellable
import cancellation.Consumer
import gameslist.calculateGridHeight
import pm.tech.block.games.list.GamesList.GamesListAction
import pm.tech.block.games.list.GamesList.GamesListState as State
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import ui.EventsDelegate
import ui.createEventsDelegate

internal class GamesListViewImpl(
  private val eventsDelegate: EventsDelegate<GamesListAction> = createEventsDelegate(),
) : LazyListBlock, GamesList {
  /**
   * Set only by render. It stays null until the first render, and in that case itemListView adds
   * no items.
   */
  private var state: State? by mutableStateOf(null)
  /**
   * -1 marks that no row length has been calculated yet, which forces calcVisibleCount to compute
   * one on its next call.
   */
  private var visibleCount: Int by mutableIntStateOf(-1)
  /**
   * Last container size used for the row length. It is compared as a whole DpSize, so a change in
   * height alone also triggers recalculation.
   */
  private var measuredWidth: DpSize by mutableStateOf(DpSize.Zero)

  @Composable
  private fun Header(state: State) {
    // Loading shows a shimmering placeholder bar, Loaded shows the title heading, and Error
    // renders nothing.
    when (state) {
      is State.LoadingState -> {
        Box(
          Modifier
            .fillMaxWidth()
            .padding(AppTheme.spacing.contentPadding)
        ) {
          Spacer(
            Modifier
              .shimmer()
              .width(120.dp)
              .height(12.dp)
              .background(AppTheme.colorPalette.placeholder, RoundedCornerShape(AppTheme.radii.small))
          )
        }
      }
      is State.LoadedState -> {
        val typography = AppTheme.typography
        val palette = AppTheme.colorPalette

        // Keyed on the title, so the Content is rebuilt only when the title changes. A null title
        // yields null content, which is passed on to the heading as is.
        val headerContent by remember(state.title) {
          mutableStateOf(
            state.title?.let {
              Content(
                label = Content.Label(
                  it,
                  typography.body,
                  palette.textPrimary,
                ),
              )
            }
          )
        }
        SectionHeadingComponent(Modifier.fillMaxWidth(), headerContent, null)
      }
      State.ErrorState -> Unit
    }
  }

  @Composable
  private fun LoadMoreView(
    modifier: Modifier = Modifier,
    text: String,
    button: ButtonEntity,
  ) {
    Column(
      modifier,
      verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      Text(
        text,
        color = AppTheme.colorPalette.textSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.caption1,
      )
      // Clicking pushes OnLoadMoreClicked to subscribers; fetching the next page is left to them.
      ButtonLowBounty(
        modifier = Modifier.wrapContentSize(),
        onClick = { eventsDelegate.push(GamesListAction.OnLoadMoreClicked) },
        entity = button,
      )
    }
  }

  @Composable
  private fun LoadingOrDummyCards(
    modifier: Modifier,
    from: Int,
    to: Int,
    loading: Boolean,
  ) {
    // Draws to minus from fillers: from 2 and to 4 gives two. When from is not below to, nothing
    // is drawn. Loading fillers are placeholder cards; otherwise they are empty spacers with the
    // same modifier.
    if (from < to) {
      repeat(to - from) {
        if (loading) {
          GameCard(
            modifier = modifier,
            state = GameCardState.LoadingGameCard,
            onClick = {},
            onFavouriteClick = {},
          )
        } else {
          Spacer(modifier = modifier)
        }
      }
    }
  }

  override fun render(state: State) {
    // Writing into Compose state lets composables that read it recompose with the new value.
    this.state = state
  }

  override fun subscribe(consumer: Consumer<GamesListAction>): Cancellable {
    return eventsDelegate.subscribe(consumer)
  }

  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    containerSize: DpSize,
    listState: LazyListState,
  ) {
    // Nothing is emitted before the first render, and ErrorState adds no items at all.
    val state = state ?: return
    when {
      state is State.ErrorState -> Unit
      else -> {
        val paddingDp = 12.dp
        val cardHeight = state.layout.getCardHeight()
        val cardWidth = state.layout.getCardWidth()
        // The row length becomes the chunk size below. With 10 games and 4 per row, the chunks
        // hold 4, 4 and 2 games.
        val visibleCount = calcVisibleCount(containerSize, paddingDp, cardWidth, 8.dp)
        val gamesChunks = state.games.chunked(visibleCount).let {
          // While a page is loading, one extra row of visibleCount loading cards is appended, so
          // the placeholders appear after the games already loaded.
          if (state.pagination.isProcessing) {
            it + listOf(List(visibleCount) { GameCardState.LoadingGameCard })
          } else {
            it
          }
        }.map { it.toImmutableList() }.toImmutableList()
        lazyListScope.item {
          Header(state)
        }
        lazyListScope.gamesList(
          gamesChunks,
          PaddingValues(horizontal = paddingDp),
          8.dp,
          DpSize(cardWidth, cardHeight),
          visibleCount,
          state,
        )
        lazyListScope.item {
          when (val pagination = state.pagination) {
            is State.Pagination.Available -> {
              // The hint and button show only when more pages are available and none is being
              // fetched. During a fetch, the appended loading row takes their place.
              if (!pagination.isProcessing) {
                LoadMoreView(
                  Modifier
                    .fillMaxWidth()
                    .height(92.dp)
                    .padding(top = AppTheme.spacing.sectionSpacing)
                    .padding(horizontal = paddingDp),
                  pagination.hint,
                  pagination.button,
                )
              }
            }
            State.Pagination.Unavailable -> Unit
          }
        }
      }
    }
  }

  private fun LazyListScope.gamesList(
    gamesChunks: ImmutableList<ImmutableList<GameCardState>>,
    paddings: PaddingValues,
    cardSpacingDp: Dp,
    cardSize: DpSize,
    visibleCount: Int,
    state: State,
  ) {
    // Each chunk becomes one lazy item with contentType GamesList. The lambda passed second is
    // handed to dividedInMiddle as the item that produces a spacer of cardSpacingDp height.
    dividedInMiddle(
      gamesChunks,
      {
        item {
          Spacer(Modifier.height(cardSpacingDp))
        }
      },
    ) { gamesChunk, _, _ ->
      item(contentType = "GamesList") {
        Row(
          Modifier
            .fillMaxWidth()
            .padding(paddings),
          horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
        ) {
          gamesChunk.forEach {
            // Every card and filler has weight 1f, and each row's cards plus fillers add up to
            // visibleCount. Each row therefore splits its width into the same number of equal
            // slots, and a short last row keeps its columns aligned.
            GameCard(
              modifier = Modifier
                .height(cardSize.height)
                .fillMaxWidth()
                .weight(1f),
              state = it,
              onClick = { gameId ->
                eventsDelegate.push(GamesListAction.OnGameCardClicked(gameId))
              },
              onFavouriteClick = { gameId ->
                eventsDelegate.push(GamesListAction.OnFavouriteClicked(gameId))
              },
            )
          }
          // Fillers are loading placeholders while the whole list loads or a next page is being
          // fetched, and blank spacers otherwise. With 2 games in a row of 4, two fillers follow.
          val loading = when (state) {
            is State.LoadingState -> true
            is State.LoadedState -> state.pagination.isProcessing
            else -> false
          }
          // Fills the rest of the row with loading placeholders or empty spacers
          LoadingOrDummyCards(
            Modifier
              .height(cardSize.height)
              .fillMaxWidth()
              .weight(1f),
            gamesChunk.size,
            visibleCount,
            loading,
          )
        }
      }
    }
  }

  // Cards per row, recalculated only when the container size changes or nothing was calculated yet
  private fun calcVisibleCount(containerSize: DpSize, padding: Dp, size: Dp, space: Dp): Int {
    // The cached count is reused across calls. Only a new container size or the -1 start value
    // reruns calculateGridHeight, which receives the width, the padding, the card width and the
    // spacing.
    if (containerSize != measuredWidth || visibleCount == -1) {
      measuredWidth = containerSize
      visibleCount = calculateGridHeight(containerSize.width, padding, size, space)
    }
    return visibleCount
  }
}
