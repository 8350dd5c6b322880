/*
 * Builds the node for a banner slider block from the block's appearance and ancestor info. It
 * takes a BannerSlider feature from FeatureRegistry under the ancestor identifier and the
 * BannerSlider simple name, creating one from the slider config when the registry calls its
 * factory. A new SliderViewImpl and a SliderBlockBinder that joins view and feature are then
 * wrapped in a Node with a disposal hook.
 */
package pm.tech.block.integrated.slider

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import effects.SideEffectRelayFactory
import app.header.component.ComponentItem
import app.header.component.Disposable
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import cancellation.Cancellable
import flags.state.FeatureRegistry
import rd.SliderFeatureFactory

class BannerSliderBlock(
    private val imageAdapter: ImageAdapter,
    private val sliderFeatureFactory: SliderFeatureFactory,
    private val refreshKicker: RefreshKicker,
    private val bannerSliderLinkManager: LinkManager,
    private val sideEffectRelayFactory: SideEffectRelayFactory
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // The cast throws ClassCastException when the config is any other type.
        val config = param.config as SliderAppearanceConfig
        val view = SliderViewImpl()
        // The factory lambda builds a feature from this call's config; the trailing lambda cancels
        // a feature only when it implements Cancellable.
        val feature: BannerSlider = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = BannerSlider::class.simpleName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createSliderFeature(config) }
        ) { feature ->
            if (feature is Cancellable) feature.cancel()
        }
        // Disposing the node logs the ancestor key; the feature is left to the registry.
        return Node(
            listOf<ComponentItem>(
                SliderBlockBinder(view, imageAdapter, feature, refreshKicker, bannerSliderLinkManager),
                Disposable { cancelFeature(ancestorKey) }
            ),
            view
        )
    }

    /**
     * Only forwards the given ancestor key to logInfo on the relay.
     */
    private fun cancelFeature(logMessage: String) {
        sideEffectRelayFactory.logInfo(logMessage)
    }

    /**
     * The feature factory is given a lambda that returns the inner config.config, and
     * createDefault uses its default coroutine context.
     */
    private fun createSliderFeature(config: SliderAppearanceConfig): BannerSlider =
        sliderFeatureFactory.createFactory { config.config }.createDefault()
}
