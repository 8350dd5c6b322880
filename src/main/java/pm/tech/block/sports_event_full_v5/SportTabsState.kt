/*
 * Models what the tab area has loaded (nothing yet, a remote tab, or a local tab with its id),
 * delivered through render.
 */
package pm.tech.block.sports_event_full_v5

import app.header.content.EventSink

interface SportTabsState : EventSink<SportTabsState.TabLoadState> {
  sealed interface TabLoadState {
    data object Idle : TabLoadState
    data object RemoteTabLoaded: TabLoadState
    data class LocalTabLoaded(
      val tabId: SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId.LocalSportTabId,
    ): TabLoadState
  }
}
