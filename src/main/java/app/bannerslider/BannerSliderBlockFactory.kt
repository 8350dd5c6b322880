/*
 * Builds a banner slider block by taking the v2 slider config from the given Appearance and
 * creating a fresh view. It wires a presenter to that view, to the injected navigation dispatcher
 * and to the button, color and image adapters. It returns them as one Node.
 */
package app.bannerslider

import bounty.button.ButtonEntityAdapter
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.ui.color.ColorMapper
import pm.tech.block.banner_slider_v2.BannerSliderV2AppearanceConfig
import pm.tech.block.banner_slider_v2.BannerSliderV2Presenter
import pm.tech.block.banner_slider_v2.BannerSliderV2ViewImpl

class BannerSliderBlockFactory(
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val colorAdapter: ColorMapper,
    private val imageAdapter: ImageAdapter
) : BlockFactory {
    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo
    ): Node {
        // The unchecked cast throws ClassCastException for any other config type, so only banner
        // slider appearances may be routed here.
        val appearanceConfig = param.config as BannerSliderV2AppearanceConfig
        val view = BannerSliderV2ViewImpl()
        val presenter =
            BannerSliderV2Presenter(
                appearanceConfig,
                navigationDispatcher,
                view,
                buttonAdapter,
                colorAdapter,
                imageAdapter
            )
        return Node(
            listOf(presenter),
            view
        )
    }
}
