/*
 * Defines the banner slider feature's contract: a reload event with a force flag, and a state that
 * is loading, error, or loaded with slides.
 */
package bannerslider

import app.feature.state.Feature
import pm.tech.block.banner_slider_v3.network.BannerSlidesResponse.Slide

internal sealed interface BannerSliderFeature : Feature<BannerSliderFeature.Event, BannerSliderFeature.State, Nothing> {
    sealed interface Event {
        data class Reload(val force: Boolean) : Event
    }

    sealed interface State {
        data object Loading : State
        data class Loaded(val slides: List<Slide>) : State {
            /**
             * Built once on first read, mapping each position to its slide, so slides [a, b] give
             * {0=a, 1=b}; an out-of-range index has no entry.
             */
            val slidesByIndex: Map<Int, Slide> by lazy {
                slides.mapIndexed { index, slide -> index to slide }.toMap()
            }
        }
        data object Error: State
    }
}
