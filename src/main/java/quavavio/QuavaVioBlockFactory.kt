/*
 * Assembles the slider block node from three parts: a feature obtained from the registry, a new
 * view, and a presenter that joins them with the image, refresh and link services. The registry is
 * given the ancestor identifier and the contract's qualified class name as the key, plus a factory
 * lambda. That lambda builds a loader with a five-unit TTL cache and the configured group ids,
 * then creates the feature from it. The registry's canceller stops a feature only if it is
 * Cancellable.
 */
package quavavio

import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.cache.CacheDelegateFactory
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.Node
import app.image.ImageAdapter
import app.component.param.Appearance
import pm.tech.block.qab_slider_v3.QuavaVioV3AppearanceConfig
import pm.tech.block.qab_slider_v3.network.QabGroupsRepository
import pm.tech.block.qab_slider_v3.network.QuavaVioV3NetworkFactory
import registry.FeatureRegistry

/**
 * Builds the QAB slider block.
 */
internal class QuavaVioBlockFactory(
    private val featureFactory: QuavaVioFeatureProviderFactory,
    private val qabsLoaderFactory: QuavaVioV3NetworkFactory,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
    private val linkManager: LinkManager,
) : BlockFactory {

    /**
     * param.config must be a QuavaVioV3AppearanceConfig; any other type fails the cast when the
     * feature is first built.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val view: QuavaVioV3ViewImpl = QuavaVioV3ViewImpl()
        val feature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = requireNotNull(QuavaVioContract::class.qualifiedName) {
                "Feature class name is not found"
            },
            factory = {
                val cacheType = CacheDelegateFactory.CacheType.Ttl(5)
                val qabsLoader = qabsLoaderFactory.create(
                    cacheType,
                    QabGroupsRepository.Args(
                        // one hour in milliseconds
                        3600000L,
                        (param.config as QuavaVioV3AppearanceConfig).groupIds
                    )
                )
                featureFactory.create(qabsLoader).createFeature()
            },
            canceller = {
                if (it is Cancellable) {
                    // A feature that is not Cancellable is left running when the registry calls
                    // this canceller.
                    it.cancel()
                }
            },
        )

        val presenter = QuavaVioPresenter(
            feature, view, imageAdapter, refreshKicker, linkManager
        )
        // The presenter is the node's only component, paired with the view created at the top of
        // this method.
        return Node(listOf(presenter), view)
    }
}
