/*
 * Defines the contract between presenter and UI: the view takes whole ViewState snapshots and
 * emits ViewEvent values, with Click the only event.
 */
package app.menubutton

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource

interface MenuButtonView: EventSink<MenuButtonView.ViewState>, EventSinkFactory<MenuButtonView.ViewEvent> {
    sealed class ViewEvent {
        object Click : ViewEvent()
    }

    data class ViewState(
        val leadingIcon: ImageSource,
        val trailingIcon: ImageSource,
        val statusIcon: ImageSource?,
        val title: String,
        val testTag: String?,
    )

    /** Takes a [ViewState]; the view keeps only the latest. */
    fun accept(`object`: Any?)

    /**
     * Typed render forwards to the untyped accept, so both paths store the same state.
     */
    override fun render(state: ViewState) = accept(state)
}
