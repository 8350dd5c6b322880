/*
 * Builds the block Node for the compact header. It casts the appearance config to
 * SimpleEvviDexAppearanceConfig and creates one view. That same view goes both to a single
 * SimpleEvviDexPresenter and to the Node.
 */
package pm.tech.block.integrated.common.simple_branded_header

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher

internal class SimpleEvviDexFactory(
    private val imageAdapter: ImageAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view = SimpleEvviDexViewImpl()
        // The cast throws ClassCastException when the appearance carries any other config type.
        val config = (param.config as SimpleEvviDexAppearanceConfig).config
        return Node(
            listOf(
                SimpleEvviDexPresenter(
                    view = view,
                    config = config,
                    imageAdapter = imageAdapter,
                    navigationDispatcher = navigationDispatcher
                )
            ),
            view = view,
        )
    }

}
