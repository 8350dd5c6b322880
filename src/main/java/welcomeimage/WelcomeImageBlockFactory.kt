/*
 * Builds a welcome-image Node for an appearance. Each call creates a fresh view and wires one
 * presenter to it, giving the presenter the appearance config, the image adapter and the
 * navigation dispatcher. The presenter list and the view are then returned together as the node.
 */
package welcomeimage

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.integrated.common.welcome_image.WelcomeImageAppearanceConfig
import pm.tech.block.integrated.common.welcome_image.WelcomeImagePresenter
import pm.tech.block.integrated.common.welcome_image.WelcomeImageViewImpl

class WelcomeImageBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val imageAdapter: ImageAdapter
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // A new view on each call means every node owns its own view and presenter.
        val view = WelcomeImageViewImpl()

        // The unchecked cast of param.config throws ClassCastException when the config is not a
        // WelcomeImageAppearanceConfig.
        val presenters = listOf(
            WelcomeImagePresenter(
                view = view,
                config = param.config as WelcomeImageAppearanceConfig,
                imageAdapter = imageAdapter,
                navigationDispatcher = navigationDispatcher
            )
        )

        return Node(presenters, view)
    }
}
