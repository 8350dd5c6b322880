/*
 * Declares the button contract: it renders ViewState as an EventSink and emits ViewEvent as an
 * EventSinkFactory. Because render forwards to updateViewState, implementations supply only that
 * method.
 */
package themebutton

import app.image.ImageSource
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface ThemeSelectionButtonView : EventSink<ThemeSelectionButtonView.ViewState>, EventSinkFactory<ThemeSelectionButtonView.ViewEvent> {

    sealed class ViewEvent {
        data object ButtonClicked : ViewEvent()
    }

    data class ViewState(
        val label: String, val value: String, val leadingIcon: ImageSource, val trailingIcon: ImageSource,
    )

    fun updateViewState(state: ViewState)

    override fun render(state: ViewState) = updateViewState(state)
}
