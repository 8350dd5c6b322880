/*
 * Defines the contract between the presenter and the access-restricted UI: the state it shows and
 * the two click events it emits, one per button.
 */
package app.accessrestricted

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface AccessRestrictedView :
    EventSink<AccessRestrictedView.ViewState>,
    EventSinkFactory<AccessRestrictedView.ViewEvent> {

    sealed class ViewEvent {
        data object SignInClicked : ViewEvent()
        data object SignUpClicked : ViewEvent()
    }

    data class ViewState(
        val icon: ImageSource,
        val title: String,
        val message: String,
        val sighUpButton: ButtonEntity,
        val signInButton: ButtonEntity
    )

    fun accept(state: ViewState)

    /**
     * render only forwards to accept, so implementations supply accept alone.
     */
    override fun render(state: ViewState) = accept(state)
}
