/*
 * Declares the contract for a tab strip: it takes TabsState values (loading, loaded or error) as
 * its EventSink input and produces TabEvent values as its EventSinkFactory output.
 */
package tabs

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface TabsView : EventSink<TabsView.TabsState>, EventSinkFactory<TabsView.TabEvent> {
  sealed interface TabsState {
    data object LoadingState : TabsState {
      override fun toString() = "Loading"
    }

    /**
     * selectedTabIndex is meant as a position in tabs; nothing here checks that it is in range.
     */
    data class LoadedState(
      val selectedTabIndex: Int,
      val tabs: List<TabItem>,
    ) : TabsState {
      override fun toString() = "Loaded(selectedTabIndex=$selectedTabIndex, tabs=$tabs)"

      /**
       * Either image source may be null, and testTag is looked up by the tab's list position.
       */
      data class TabItem(
        val isEnabled: Boolean,
        val defaultDescription: ImageSource?,
        val selectedDescription: ImageSource?,
        val testTag: String,
      ) {
        override fun toString() =
          "Tab(isEnabled=$isEnabled, defaultDescription=$defaultDescription, " +
            "selectedDescription=$selectedDescription, testTag=$testTag)"
      }
    }

    data object ErrorState : TabsState {
      override fun toString() = "Error"
    }
  }

  sealed class TabEvent {
    /**
     * index is the tab's position in LoadedState.tabs.
     */
    data class TabSelected(val index: Int) : TabEvent()
  }
}
