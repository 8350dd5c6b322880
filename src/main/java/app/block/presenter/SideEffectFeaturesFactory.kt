package app.block.presenter

import app.feature.state.FeatureFactory
import app.navigation2.RefreshKicker
import hosteffect.HostEffectObserver

/** Builds the [SideEffectFeatures] of one screen, listening to that screen's [HostEffectObserver]. */
class SideEffectFeaturesFactory(
    private val featureFactory: FeatureFactory,
    private val refreshKicker: RefreshKicker,
) {
    fun create(observer: HostEffectObserver): SideEffectFeatures =
        SideEffectFeatures(featureFactory, refreshKicker, observer)
}
