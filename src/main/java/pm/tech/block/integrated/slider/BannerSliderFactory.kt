/*
 * Builds the BannerSlider feature as an anonymous object that delegates to a Feature from
 * featureFactory, starting with an empty slide list. A Refresh intent makes the executor read
 * slides from sliderProvider, keep only those whose date window holds the clock's current time and
 * that have an image, and send them as one SlidesLoaded message. The reducer then puts that list
 * in place of the state, so no slides appear until Refresh is sent.
 */
package pm.tech.block.integrated.slider

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.platform.Clock
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import pm.tech.block.integrated.slider.BannerSlider.Intent
import pm.tech.block.integrated.slider.BannerSlider.State
import pm.tech.core.utils_date_time.serialization.toParsedDate
import ui.CallbackExecutor

class BannerSliderFactory(
    private val featureFactory: FeatureFactory,
    private val sliderProvider: SliderAppearance,
    private val timeProvider: Clock,
) {

    /**
     * The default is evaluated on each call, so every feature gets its own SupervisorJob on the
     * immediate main dispatcher.
     */
    fun createDefault(
        mainContext: CoroutineContext = Dispatchers.Main.immediate + SupervisorJob()
    ): BannerSlider =
        object : BannerSlider, Feature<Intent, State, Nothing> by featureFactory.create(
            name = "BannerSliderFeature",
            initialState = State(emptyList()),
            executor = SliderExecutor(mainContext),
            reducer = SliderReducer()
        ) {}

    inner class SliderReducer : Reducer<State, SliderMessage> {

        /**
         * The previous state is dropped: each SlidesLoaded sets the whole list, so a refresh that
         * finds no active slides leaves the state empty.
         */
        override fun State.reduce(msg: SliderMessage): State =
            when (msg) {
                is SliderMessage.SlidesLoaded -> State(msg.slides)
            }
    }

    sealed class SliderMessage {
        data class SlidesLoaded(val slides: List<State.Slide>) : SliderMessage()
    }

    inner class SliderExecutor(mainContext: CoroutineContext) :
        CallbackExecutor<Intent, Nothing, State, SliderMessage, Nothing>(mainContext) {

        override fun onIntent(intent: Intent, getState: () -> State) {
            when (intent) {
                is Intent.Refresh -> loadSlides()
            }
        }

        /**
         * Date filtering runs first, then slides with a null image are dropped, so a result can be
         * shorter than the configured list while keeping its order.
         */
        private fun loadSlides() {
            sendMessage(
                SliderMessage.SlidesLoaded(
                    sliderProvider.appearanceConfig.slides
                        .filter { slide -> isSlideActive(slide) }
                        .mapNotNull { slide ->
                            val image = slide.image ?: return@mapNotNull null
                            val url = slide.linkToOpen.url
                            State.Slide(slide.id, image, url)
                        }
                )
            )
        }

        /**
         * Both bounds are inclusive: with start 1000, end 2000 and current time 2000 the slide is
         * active, at 2001 it is not; a date that toParsedDate turns into null makes the slide
         * inactive.
         */
        private fun isSlideActive(slide: SliderAppearanceConfig.Slide): Boolean {
            val startDate = slide.startDate.toParsedDate()?.time ?: return false
            val endDate = slide.endDate.toParsedDate()?.time ?: return false
            val currentDate = timeProvider.currentTimeMillis()
            return startDate <= currentDate && currentDate <= endDate
        }
    }
}
