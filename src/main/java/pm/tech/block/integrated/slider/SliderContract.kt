/*
 * Declares the slider's states (Hidden, or Loaded with slides that each hold an id, image and url)
 * and its one event, a click carrying a slide's url.
 */
package pm.tech.block.integrated.slider

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import kotlinx.collections.immutable.ImmutableList as ItemList

interface SliderContract : EventSink<SliderContract.State>, EventSinkFactory<SliderContract.Event> {

    sealed class State {
        /**
         * Hidden carries no data; a Loaded with an empty slide list is still a separate state.
         */
        data object Hidden : State()

        data class Loaded(
            val slides: ItemList<Slide>,
        ) : State()

        data class Slide(
            val id: String,
            val image: ImageSource,
            val url: String,
        )
    }

    sealed interface Event {

        data class SlideClicked(val url: String) : Event
    }
}
