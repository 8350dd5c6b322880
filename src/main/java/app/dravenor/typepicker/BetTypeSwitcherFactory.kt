/*
 * Builds the bet type switcher block: a fresh view and a presenter over the shared feature and
 * area config, wrapped in a Node.
 */
package app.dravenor.typepicker

import app.component.Node
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import pm.tech.block.subs.bet_history.type_picker.TypeSwitcherArea

class BetTypeSwitcherFactory(
    private val feature: DraveNorFeature,
) {

    /**
     * Creates a new BetTypeSwitcher node
     */
    fun create(param: TypeSwitcherArea): Node {
        val view = BetTypeSwitcherViewImpl()
        val presenter = TypeSwitcherPresenter(
            config = param,
            feature = feature,
            view = view
        )
        // The presenter and the node share one view instance, so presenter renders reach the
        // listed item.
        return Node(
            plugins = listOf(
                presenter
            ),
            listItemNodeView = view
        )
    }
}
