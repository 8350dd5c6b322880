/*
 * Declares the contract for the side-effect block view: it receives a ViewState to render and
 * emits ViewAction events, of which the action-button click is the only one.
 */
package app.block.presenter

import bounty.button.ButtonEntity
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface SideEffectView : EventSink<SideEffectView.ViewState>, EventSinkFactory<SideEffectView.ViewAction> {

    data class ViewState(
        val isVisible: Boolean,
        val title: String,
        val message: String,
        val actionButton: ButtonEntity?
    )

    sealed interface ViewAction {
        data object ActionButtonClicked : ViewAction
    }
}
