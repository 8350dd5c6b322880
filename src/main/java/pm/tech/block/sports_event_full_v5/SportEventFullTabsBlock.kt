/*
 * Builds the tab section of a full sport event list by adding child nodes from one navigation
 * model to a lazy list in a fixed order: tabs, a content slot that depends on state, a separate
 * composable item, then the markets list. The content slot follows the last load state passed to
 * render, which is kept in Compose state. The list reads that state while it is built, so a later
 * change can update it. Idle and a loaded local scoreboard tab both show the scoreboard, while a
 * remote tab shows additional content.
 */
package pm.tech.block.sports_event_full_v5

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.DpSize
import childlist.NavConfig.NavModel
import sportevent.SportEventFullComposables

internal class SportEventFullTabsBlock(
  private val permanentNavModel: NavModel<*>
) : SportTabsState {

  /**
   * Starts as Idle, so the scoreboard fills the content slot until render delivers another state.
   */
  private val tabState: MutableState<SportTabsState.TabLoadState> = mutableStateOf(
    SportTabsState.TabLoadState.Idle
  )

  /**
   * Adds the tabs, the content that fits the current [SportTabsState.TabLoadState],
   * a separate item and the markets list to [lazyListScope].
   */
  fun addTabsToList(
    parentNode: SportEventFullNodeV5,
    lazyListScope: LazyListScope,
    listState: LazyListState,
  ) {
    // Added first, so the tab row sits above whichever content the current state selects.
    parentNode.add(
      lazyListScope = lazyListScope,
      navTarget = SportEventFullNodeV5.NavTarget.Tabs,
      navModel = permanentNavModel,
      lazyKey = DpSize.Unspecified,
      lazyListState = listState,
    )

    when (val tabLoadState = tabState.value) {
      is SportTabsState.TabLoadState.Idle -> {
        parentNode.add(
          lazyListScope = lazyListScope,
          navTarget = SportEventFullNodeV5.NavTarget.ScoreBoard,
          navModel = permanentNavModel,
          lazyKey = DpSize.Unspecified,
          lazyListState = listState,
        )
      }
      is SportTabsState.TabLoadState.LocalTabLoaded -> {
        when (tabLoadState.tabId) {
          SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId.Scoreboard -> {
            parentNode.add(
              lazyListScope = lazyListScope,
              navTarget = SportEventFullNodeV5.NavTarget.ScoreBoard,
              navModel = permanentNavModel,
              lazyKey = DpSize.Unspecified,
              lazyListState = listState,
            )
          }
          // An unknown local tab leaves the content slot empty, so the separate item comes
          // straight after the tabs.
          SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId.Unknown -> Unit
        }
      }
      is SportTabsState.TabLoadState.RemoteTabLoaded -> {
        parentNode.add(
          lazyListScope = lazyListScope,
          navTarget = SportEventFullNodeV5.NavTarget.AdditionalContent,
          navModel = permanentNavModel,
          lazyKey = DpSize.Unspecified,
          lazyListState = listState,
        )
      }
    }

    lazyListScope.item(
      content = SportEventFullComposables.composableLambda
    )

    parentNode.add(
      lazyListScope = lazyListScope,
      navTarget = SportEventFullNodeV5.NavTarget.MarketsList,
      navModel = permanentNavModel,
      lazyKey = DpSize.Unspecified,
      lazyListState = listState,
    )
  }

  override fun render(state: SportTabsState.TabLoadState) {
    // Writing Compose state here, and not a plain field, lets a list that read it in addTabsToList
    // update when the tab changes.
    tabState.value = state
  }
}
