/*
 * Shows a horizontal quick-action slider in Compose, driven by a contract state that callers push
 * through render. Click and viewed events go through the events delegate to whoever subscribes.
 * render writes the state into a Compose mutable state, so the single lazy item added by
 * itemListView recomposes whenever it changes. An error state shows nothing, loading shows
 * disabled placeholders, and loaded shows tiles. In the loaded case, visible indices come from the
 * class's own listState and go to TrackViewedItems, which uses mergeConsumed and dispatchConsumed.
 */
package qab.slider

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import app.qab.QabTile
import app.qab.QabTilePlaceholder
import app.theme3.AppTheme
import app.tracking.TrackViewedItems
import app.tracking.visibleItemIndices
import cancellation.Cancellable
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

class QuavaVioV2ViewImpl(
  private val eventsDelegate: RelayConsumer<QuavaVioContract.ContractIntent> = EventsDelegateFactory.create(),
) : BlockLayout, QuavaVioContract {
  /**
   * Held by the view rather than remembered, so the loaded row and the visible-index tracking read
   * the same scroll state for as long as this object lives.
   */
  private val listState = LazyListState()

  /**
   * Reads go through stateHolder, so a composable that reads the state subscribes to it, and each
   * render call recomposes it.
   */
  private var currentState: QuavaVioContract.ContractState?
    get() = stateHolder.value
    set(value) {
      stateHolder.value = value
    }

  private val stateHolder = mutableStateOf<QuavaVioContract.ContractState?>(null)

  /**
   * Gives null before any render or after an error; while loading or loaded, 12f becomes 12.dp.
   */
  override fun toDp(value: Float): Dp? = when (currentState) {
    QuavaVioContract.ContractState.ContractErrorState, null -> null
    is QuavaVioContract.ContractState.ContractLoadedState,
    QuavaVioContract.ContractState.ContractLoadingState -> value.dp
  }

  override fun render(state: QuavaVioContract.ContractState) {
    currentState = state
  }

  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    listState: LazyListState
  ) {
    lazyListScope.item {
      // Emits nothing until render has been called once.
      val state = currentState ?: return@item
      when (state) {
        QuavaVioContract.ContractState.ContractErrorState -> Unit
        is QuavaVioContract.ContractState.ContractLoadedState -> renderQabsLoaded(state.data)
        QuavaVioContract.ContractState.ContractLoadingState -> renderLoading()
      }
    }
  }

  private fun readList(state: LazyListState): List<Int> {
    return visibleItemIndices(state, 50)
  }

  // Indices not yet reported; null once every index has been reported.
  private fun mergeConsumed(
    original: List<Int>,
    consumed: List<Int>
  ): List<Int>? {
    // Converting consumed to a set keeps the lookup cheap; original [0,1,2,3] minus consumed [1,3]
    // gives [0,2], and duplicates in original stay.
    val result = original - consumed.toSet()
    // Fully consumed input, e.g. [1,3] minus [1,3], yields null rather than an empty list.
    if (result.isEmpty()) return null
    return result
  }

  /**
   * One ContractQabViewed intent is pushed per index, in list order.
   */
  private fun dispatchConsumed(indices: List<Int>) {
    indices.forEach { index ->
      eventsDelegate.push(QuavaVioContract.ContractIntent.ContractQabViewed(index))
    }
  }

  override fun subscribe(consumer: Consumer<QuavaVioContract.ContractIntent>): Cancellable {
    return eventsDelegate.subscribe(consumer)
  }

  @Composable
  private fun renderLoading() {
    renderQabRow(enabled = false) {
      // Nine placeholders are shown, with user scrolling turned off by enabled = false.
      items(9) { QabTilePlaceholder() }
    }
  }

  @Composable
  private fun renderQabsLoaded(
    data: List<QuavaVioContract.ContractState.ContractLoadedState.ContractQabItem>
  ) {
    // Recomputed as the list scrolls, but readers are only notified when the list of indices
    // changes; keyed on listState.
    val currentQabsList by remember(listState) { derivedStateOf { readList(listState) } }
    // The consumed list starts empty, and the two function references supply the diff step and the
    // reporting step.
    TrackViewedItems(
      currentQabsList,
      emptyList(),
      ::mergeConsumed,
      ::dispatchConsumed
    )
    renderQabRow(listState = listState) {
      // Each click intent carries the tile's position in data and its link.
      itemsIndexed(data) { index, qab ->
        QabTile(
          modifier = Modifier,
          title = qab.qabTitle,
          image = qab.qabIcon,
          selected = false,
          testTag = "qab_$index",
          onClick = {
            eventsDelegate.push(
              QuavaVioContract.ContractIntent.ContractQabClicked(index, qab.qabLink)
            )
          }
        )
      }
    }
  }

  @Composable
  private fun renderQabRow(
    listState: LazyListState = rememberLazyListState(),
    enabled: Boolean = true,
    content: LazyListScope.() -> Unit
  ) {
    LazyRow(
      modifier = Modifier
        .fillMaxWidth()
        .shapedBackground(
          AppTheme.colors.surface,
          RoundedCornerShape(AppTheme.corners.container)
        )
        .padding(vertical = AppTheme.spacing.blockVertical)
        .testTag("qab_slider"),
      state = listState,
      horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap),
      userScrollEnabled = enabled
    ) {
      content()
    }
  }
}
