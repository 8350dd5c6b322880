/*
 * Keeps the latest TabsState in Compose snapshot state and turns it into lazy list items when
 * itemListView runs. Both render and setState only overwrite that state, so Compose can track
 * reads made while building items. A loaded state becomes one item holding a segmented button
 * whose item ids are tab positions. A tap pushes a TabSelected event into eventsDelegate, which
 * subscribe hands to consumers. A loading state adds a fixed header item, while null and error add
 * nothing.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import kotlinx.collections.immutable.toImmutableList
import app.theme3.AppTheme
import bounty.segment.SegmentItemIcon
import bounty.segment.SegmentedButtonIconBounty
import cancellation.Consumer
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

class TabsViewImpl(
  private val eventsDelegate: RelayConsumer<TabsView.TabEvent> = EventsDelegateFactory.create(),
) : BlockLayout, TabsView {
  /**
   * Stays null until the first render or setState call, and itemListView adds no item while it is
   * null.
   */
  private var state by mutableStateOf<TabsView.TabsState?>(
    null,
  )

  override fun subscribe(subscriber: Consumer<TabsView.TabEvent>) = eventsDelegate.subscribe(subscriber)

  /**
   * Gives this setter the JVM name showState; it has the same effect as render.
   */
  @JvmName("showState")
  fun setState(value: TabsView.TabsState) {
    state = value
  }

  override fun render(event: TabsView.TabsState) {
    state = (event as TabsView.TabsState)
  }

  override fun itemListView(
    lazyListScope: LazyListScope,
    modifier: Modifier,
    size: DpSize,
    state_: LazyListState,
  ) {
    // Copying the property into a local lets the when cast smartly and makes every branch use one
    // read of the state.
    when (val state = state) {
      null -> {}
      TabsView.TabsState.ErrorState -> {}
      is TabsView.TabsState.LoadedState -> {
        lazyListScope.item {
          Box(
            modifier = Modifier
              .background(AppTheme.colors.background)
              .padding(
                horizontal = AppTheme.spacing.horizontal,
                vertical = AppTheme.spacing.vertical,
              ),
            contentAlignment = Alignment.CenterStart,
          ) {
            // Ids are list positions, so with three tabs the ids are 0, 1 and 2, and a selected id
            // maps straight back into tabs.
            val data =
              state.tabs.mapIndexed { i: Int, tabItem: TabsView.TabsState.LoadedState.TabItem ->
                SegmentItemIcon(
                  id = i,
                  selectedDescription = tabItem.selectedDescription,
                  defaultDescription = tabItem.defaultDescription,
                  isEnabled = tabItem.isEnabled,
                )
              }
            // The selected id is pushed unchanged as the event index, and a test tag lookup with
            // an id outside tabs returns null through getOrNull.
            SegmentedButtonIconBounty(
              modifier = Modifier
                .height(40.dp)
                .fillMaxWidth(),
              items = data.toImmutableList(),
              selectedIndex = state.selectedTabIndex,
              onSelectionChange = { selectedTabItem ->
                eventsDelegate.push(
                  TabsView.TabEvent.TabSelected(
                    selectedTabItem,
                  ),
                )
              },
              onTestTagProvider = { id -> state.tabs.getOrNull(id)?.testTag },
            )
          }
        }
      }

      // Loading shows a fixed composable in place of the button row.
      TabsView.TabsState.LoadingState -> {
        lazyListScope.item(
          content = TabsComposables.tabsHeaderContent,
        )
      }
    }
  }
}
