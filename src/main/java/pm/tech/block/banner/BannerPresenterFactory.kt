/*
 * Builds the banner block's node. Each call creates a new view and wraps it with a presenter fed
 * by the shared adapter, refresh source, clock and link manager. That same view also serves as the
 * node's list item view.
 */
package pm.tech.block.banner

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.platform.Clock

internal class BannerPresenterFactory(
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val timeProvider: Clock,
    private val linkManager: LinkManager
) : BlockFactory{
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = BannerViewImpl()
        val config = param.config
        return Node(
            plugins = listOf(
                BannerPresenter(
                    view,
                    (config as BannerAppearanceConfig).config,
                    imageAdapter,
                    refreshKicker,
                    timeProvider,
                    linkManager
                )
            ),
            listItemNodeView = view
        )
    }
}
