package injection

import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioFeatureFactory
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioV3Appearance

/**
 * Makes the feature factory of one quick-access block (`qabs`), over the config that
 * [configProvider] gives.
 */
fun interface QabsFeatureFactoryAssisted {
    fun create(configProvider: QuavaVioV3Appearance): QuavaVioFeatureFactory
}
