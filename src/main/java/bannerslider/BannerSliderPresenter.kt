/*
 * Reports banner slider view events to analytics. Inside the startStop block of the attached
 * lifecycle it binds to the view's events. A viewed slide is tracked as SliderViewed, and a click
 * on a slide or on its button is tracked as SliderClicked. Each event carries the slide's id and
 * analytics title, the slide index, and sliderId as the block index.
 */
package bannerslider

import analytics.Analytics
import app.event.SliderEvent
import app.selvara.startStop
import app.header.content.events
import flags.state.LifecycleBinder
import lifecycle.bridge.Lifecycle

internal class BannerSliderPresenter(
    private val view: BannerSliderView,
    private val feature: BannerSliderFeature,
    private val analytics: Analytics,
    private val sliderId: Int
) : LifecycleBinder {
    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            view.events.bindTo { event ->
                when (event) {
                    is BannerSliderView.ViewEvent.SliderViewed -> findSlide(event.index)?.let {
                        analytics.track(
                            SliderEvent.SliderViewed(
                                id = it.id,
                                analyticsTitle = it.analyticsTitle,
                                sliderIndex = event.index,
                                blockIndex = sliderId
                            )
                        )
                    }

                    is BannerSliderView.ViewEvent.SlideClicked -> trackContentClick(event.index)
                    is BannerSliderView.ViewEvent.SlideButtonClicked -> trackContentClick(event.index)
                }
            }
        }
    }

    /**
     * Slide clicks and button clicks both land here, so analytics cannot tell them apart.
     */
    private fun trackContentClick(index: Int) {
        findSlide(index)?.let {
            analytics.track(
                SliderEvent.SliderClicked(
                    id = it.id,
                    analyticsTitle = it.analyticsTitle,
                    sliderIndex = index,
                    blockIndex = sliderId
                )
            )
        }
    }

    /**
     * Returns null unless the state is Loaded and has a slide at that index, so events arriving
     * while loading, after an error, or with a stale index are silently dropped.
     */
    private fun findSlide(index: Int) =
        (feature.state as? BannerSliderFeature.State.Loaded)?.slidesByIndex?.get(index)

}
