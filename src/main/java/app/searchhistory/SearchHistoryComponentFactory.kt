/*
 * Builds the search-history screen node: each call makes a new view, wires it to a
 * RecentSearchesComponent along with the shared history feature and keyboard controller, and
 * returns both as one Node.
 */
package app.searchhistory

import app.component.Node
import keyboard.KeyboardController
import pm.tech.core.sdui.config.block.SideEffectDefault

class SearchHistoryComponentFactory(
    private val searchHistoryFeature: SearchHistoryFeature,
    private val keyboardController: KeyboardController,
) {

    fun createComponent(params: Params): Node {
        // A new view per call, so nodes never share view instances, while they do share the one
        // injected feature.
        val view = SearchHistoryViewImpl()
        val component = RecentSearchesComponent(
            params = RecentSearchesComponent.Params.fromNodeParams(params),
            feature = searchHistoryFeature,
            view = view,
            keyboardController = keyboardController,
        )
        return Node(
            listOf(component),
            view,
        )
    }

    data class Params(
        val recentTitle: String,
        val clearAllTitle: String,
        val emptyState: SideEffectDefault,
    )
}
