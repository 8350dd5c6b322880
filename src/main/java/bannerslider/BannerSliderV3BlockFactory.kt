/*
 * Makes a fresh view on each create and joins it to a feature that the registry keeps per ancestor
 * identifier and config id. A block recreated under the same identifier therefore finds the slides
 * it already loaded. Both presenters share that one view and one feature.
 */
package bannerslider

import analytics.Analytics
import app.banner2.BannerSlidersLoader
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.state.FeatureFactory
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.noderegistry.FeatureRegistry
import app.ui.color.ColorMapper
import logging.ExceptionLogger
import pm.tech.block.banner_slider_v3.BannerSliderV3AppearanceConfig

/**
 * Builds the banner slider V3 (bannerSliderV3): the slides of the config's placement, kept for the
 * screen's life; the view shows them, and one presenter opens their links while the other reports
 * them to analytics.
 */
class BannerSliderV3BlockFactory(
    private val featureFactory: FeatureFactory,
    private val loader: BannerSlidersLoader,
    private val analytics: Analytics,
    private val colorMapper: ColorMapper,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val logger: ExceptionLogger,
    private val linkManager: LinkManager,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The cast expects the appearance to carry a banner slider V3 config; any other config
        // throws ClassCastException here.
        val config = param.config as BannerSliderV3AppearanceConfig
        val view = BannerSliderViewImpl()
        // The key includes the config id, so two sliders under one identifier each get their own
        // feature. The canceller is how the registry ends a feature it drops.
        val feature: BannerSliderFeature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "bannerSliderV3_${config.id}",
            factory = { BannerSliderFeatureImpl(featureFactory, loader, config.placementType) },
            canceller = { it.cancel() },
        )
        return Node(
            listOf(
                BannerSliderPresenter(view, feature, analytics, param.sectionIndex),
                BannerSliderPresenter2(config, view, colorMapper, imageAdapter, feature, refreshKicker, logger, linkManager, view),
            ),
            view,
        )
    }
}
