/*
 * Sets the contract between presenter and view: the view takes a title-and-button ViewState and
 * produces events, whose only case is a button click.
 */
package app.notavailable

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface AppNotAvailableView :
    EventSink<AppNotAvailableView.ViewState>,
    EventSinkFactory<AppNotAvailableView.Event> {

    data class ViewState(
        val title: String,
        val button: ButtonEntity
    )

    sealed class Event {

        data object OnButtonClicked : app.notavailable.AppNotAvailableView.Event()
    }
}
