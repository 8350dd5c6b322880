package rd

import pm.tech.block.integrated.slider.BannerSliderFactory
import pm.tech.block.integrated.slider.SliderAppearance

/** Makes the feature factory of one integrated banner slider from its appearance. */
fun interface SliderFeatureFactory {
    fun createFactory(appearance: SliderAppearance): BannerSliderFactory
}
