/*
 * Builds the support contacts block as a node: each call creates a new view and a presenter that
 * drives it, using the given dispatcher for navigation effects and the image adapter for images.
 */
package pm.tech.block.support_regular

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher

/**
 * Builds the supportRegular block: the support contacts, each opening its action.
 */
class SupportRegularBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter,
) : BlockFactory {
    /**
     * Throws ClassCastException if the appearance's config is not a
     * SupportRegularAppearanceConfig.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // A new view for each call, so every node built here has its own view.
        val view = SupportRegularViewImpl()
        // The presenter goes to the node as a one-element list, together with the view it drives.
        return SupportRegularPresenter(
            navigationDispatcher = navigationDispatcher,
            config = param.config as SupportRegularAppearanceConfig,
            view = view,
            imageAdapter = imageAdapter,
        ).let { Node(listOf(it), view) }
    }
}
