/*
 * Defines the contract between the presenter and the banner slider UI. The view receives ViewState
 * values to render and emits ViewEvent values that the presenter collects. The state is Loading,
 * Error, or a ContentState holding slides. Each slide is either a DefaultSlide with optional text
 * and color or an ImageOnlySlide.
 */
package bannerslider

import app.ui.color.ColorEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

interface BannerSliderView : EventSink<BannerSliderView.ViewState>, EventSinkFactory<BannerSliderView.ViewEvent> {
    sealed class ViewEvent {
        data class SliderViewed(val index: Int) : ViewEvent()
        /**
         * Carries the whole slide, so the handler can read its buttons and id without looking them
         * up by index.
         */
        data class SlideClicked(val index: Int, val slide: ViewState.Slide) : ViewEvent()
        data class SlideButtonClicked(val index: Int, val button: ViewState.Slide.Button) : ViewEvent()
    }

    sealed class ViewState {
        data object Loading : ViewState()

        data object Error : ViewState()

        /**
         * Unlike the other states, this is a plain class, so two ContentStates holding equal
         * slides do not compare equal.
         */
        class ContentState(
            val slides: List<Slide>,
            val initialIndex: Int?
        ) : ViewState()

        /**
         * Both slide kinds expose id and buttons here, so click handling works without checking
         * the kind.
         */
        sealed interface Slide {
            val id: String
            val buttons: ItemList<Button>

            /**
             * link holds the URL string. isHidden is passed through as given, so hidden buttons
             * still appear in the list.
             */
            data class Button(
                val text: String,
                val isHidden: Boolean,
                val link: String
            )

            data class DefaultSlide(
                override val id: String,
                override val buttons: ItemList<Button>,

                val image: ImageSource,

                val title: String?,
                val description: String?,
                val backgroundColor: ColorEntity?
            ): Slide

            data class ImageOnlySlide(
                override val id: String,
                override val buttons: ItemList<Button>,
                val image: ImageSource
            ): Slide
        }
    }
}
