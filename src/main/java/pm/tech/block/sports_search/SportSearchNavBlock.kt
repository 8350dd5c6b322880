/*
 * Builds the search screen into a lazy list: the search field always comes first, then a separator
 * and the child for the selected tab. The selected tab is held in Compose snapshot state, so
 * render or applyState change what the next populate call adds.
 */
package pm.tech.block.sports_search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.DpSize
import childlist.NavConfig
import pm.tech.block.sports_search.SportsSearchFeature.SearchTab
import ui.ListItems

/**
 * Shows the search field followed by the content of the currently selected search tab.
 */
class SportSearchNavBlock(private val permanentNavModel: NavConfig.PermanentNavModel<*>) : SportsSearchFeature {

    /**
     * Starts on the history tab. A null value means populate adds only the search field and stops
     * there.
     */
    private val state = mutableStateOf<SearchTab?>(SearchTab.SearchHistoryTab.INSTANCE)

    fun populate(parentNode: SportSearchNode, lazyListScope: LazyListScope, listState: LazyListState) {
        parentNode.addPermanentChild(
            lazyListScope,
            SportSearchNode.NavTarget.SearchField,
            permanentNavModel,
            DpSize.Unspecified,
            listState
        )
        val ourState = state.value ?: return
        with(lazyListScope) {
            // The separator is added only when a tab child follows it, never after a lone search
            // field.
            item(content = ListItems.Separator.content)
            // Each tab maps to exactly one child target, and all children share the same nav
            // model, size and list state.
            when (ourState) {
                SearchTab.SearchHistoryTab.INSTANCE -> {
                    parentNode.addPermanentChild(
                        lazyListScope,
                        SportSearchNode.NavTarget.History,
                        permanentNavModel,
                        DpSize.Unspecified,
                        listState
                    )
                }
                SearchTab.SearchEventsTab.INSTANCE -> {
                    parentNode.addPermanentChild(
                        lazyListScope,
                        SportSearchNode.NavTarget.EventsList,
                        permanentNavModel,
                        DpSize.Unspecified,
                        listState
                    )
                }
            }
        }
    }

    override fun render(presentation: SearchTab) {
        applyState(presentation)
    }

    /**
     * Writing the snapshot state lets any reader of state.value in populate pick up the new tab on
     * its next run.
     */
    fun applyState(state: SearchTab) {
        this.state.value = state
    }
}
