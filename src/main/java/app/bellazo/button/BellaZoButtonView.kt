/*
 * Defines the contract between the presenter and the button view. The view receives ViewState
 * through EventSink and exposes ViewEvent through EventSinkFactory. The only event is a click.
 */
package app.bellazo.button

import app.header.content.EventSink
import app.header.content.EventSinkFactory

internal interface BellaZoButtonView :
    EventSink<BellaZoButtonView.ViewState>,
    EventSinkFactory<BellaZoButtonView.ViewEvent> {

    data class ViewState(
        val title: String,
        val selectedBellaZo: String
    )

    sealed interface ViewEvent {
        data object ButtonClicked : ViewEvent
    }
}
