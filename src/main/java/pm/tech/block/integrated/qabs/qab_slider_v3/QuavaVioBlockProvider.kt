/*
 * Builds the display node for a quick-action block from an appearance. A config that is not a
 * QabsAppearanceConfig yields an empty Node. Otherwise a fresh view, a feature from the assisted
 * factory and a presenter wiring the two are created together. The presenter is attached as the
 * node's only plugin, so each call makes an independent view, feature and presenter.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import app.component.AncestorInfo
import app.component.Node
import app.image.ImageAdapter
import injection.QabsFeatureFactoryAssisted
import app.navigation2.BlockFactory
import app.navigation2.LinkManager
import app.navigation2.RefreshKicker
import app.component.param.Appearance

class QuavaVioBlockProvider(
    private val imageAdapter: ImageAdapter,
    private val linkManager: LinkManager,
    private val featureFactoryAssisted: QabsFeatureFactoryAssisted,
    private val refreshKicker: RefreshKicker,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // Safe cast: any other config type, or none, gives null here.
        val config = param.config as? QabsAppearanceConfig
        when (config) {
            // An empty Node has no presenter or view, so nothing is shown or loaded.
            null -> return Node()
            else -> {
                val view = QabsViewImpl()
                // The provider is a lambda, so config.config is read each time the feature asks
                // for it rather than once here.
                val feature = featureFactoryAssisted
                    .create(
                        configProvider = { config.config },
                    )
                    .createFeature()

                val presenter = QuavaVioPresenter(
                    feature = feature,
                    view = view,
                    imageAdapter = imageAdapter,
                    linkManager = linkManager,
                    refreshKicker = refreshKicker,
                )

                return Node(
                    plugins = listOf(presenter),
                    view = view,
                )
            }
        }
    }
}
