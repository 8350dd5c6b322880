/*
 * Contract for the welcome image view: it takes a state holding one remote image and emits a
 * single close-click event.
 */
package pm.tech.block.integrated.common.welcome_image

import app.image.ImageSource
import app.header.content.EventSinkFactory
import viewcontract.StatefulView

interface WelcomeImageView : StatefulView<WelcomeImageView.ViewState>, EventSinkFactory<WelcomeImageView.Event> {

    data class ViewState(
        val image: ImageSource.RemoteImage,
    )

    sealed interface Event {
        data object OnCloseClick : Event
    }
}
