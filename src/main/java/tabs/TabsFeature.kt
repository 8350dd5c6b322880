/*
 * Defines what the tabs feature accepts and emits: intents go in, a tabs state comes out, and an
 * action fires whenever a tab becomes selected. The loading and error states keep a nullable
 * selected tab, so an earlier choice can outlast a reload.
 */
package tabs

import app.feature.state.Feature
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig.SportTabId
import pm.tech.block.sports_event_full_v5.event_info.data.SportEventInfoResponse

interface TabsFeature : Feature<TabsFeature.TabsIntent, TabsFeature.TabsState, TabsFeature.TabsAction> {

    sealed interface TabsState {
        val selectedSportTabId: SportTabId?

        data class TabsLoading(
            override val selectedSportTabId: SportTabId?
        ) : TabsState

        data class TabsError(
            override val selectedSportTabId: SportTabId?
        ) : TabsState

        /**
         * Only the loaded state is sure to have a selected tab, and only it carries the event id
         * and the set of tabs shown.
         */
        data class TabsLoaded(
            override val selectedSportTabId: SportTabId,
            val eventId: String,
            val tabs: Set<SportTabId>,
        ) : TabsState
    }

    sealed interface TabsIntent {
        data object SetLoading : TabsIntent
        data class SetEventInfo(val eventInfo: SportEventInfoResponse) : TabsIntent
        data object SetError : TabsIntent
        /**
         * The index is a position in the loaded tab set's iteration order, not a tab id.
         */
        data class SetTabSelected(val tabIndex: Int) : TabsIntent
    }

    sealed interface TabsAction {
        data class OnSelectTab(val tabId: SportTabId) : TabsAction
    }
}
