/*
 * Builds the sport tabs block as a UI node: a new tabs view joined to a presenter that reads the
 * shared tabs feature, the tabs config and the image adapter.
 */
package tabs

import app.component.Node
import app.image.ImageAdapter
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5.SportTabsConfig

class TabsBlockFactory internal constructor(
    private val tabsFeature: TabsFeature,
    private val imageAdapter: ImageAdapter,
) {

    fun createBlock(args: Args): Node {
        val tabsView = TabsViewImpl()
        val presenter = SportTabsPresenter(
            tabsView,
            tabsFeature,
            args.tabsConfig,
            imageAdapter,
        )
        // The node holds the presenter list together with the view that presenter drives.
        return Node(
            listOf(presenter),
            tabsView
        )
    }

    data class Args(
        val tabsConfig: SportTabsConfig,
    )
}
