/*
 * Defines what passes between the view and its presenter: three click events flowing up and one
 * immutable state rendered down.
 */
package app.cyleto

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

/**
 * The view receives ViewState renders and reports BravotraInfoEvent clicks.
 */
interface BravotraInfoContract : EventSink<BravotraInfoContract.ViewState>, EventSinkFactory<BravotraInfoContract.BravotraInfoEvent> {

    sealed class BravotraInfoEvent {
        data object LeftButtonClicked : BravotraInfoEvent()
        data object RightButtonClicked : BravotraInfoEvent()
        data object CloseIconClicked : BravotraInfoEvent()
    }

    /**
     * Only the description may be null; both buttons come already adapted, so the view never reads
     * config.
     */
    data class ViewState(
        val title: String,
        val description: String?,
        val leftButton: ButtonEntity,
        val rightButton: ButtonEntity
    )
}
