/*
 * Declares a two-button sheet contract that takes a title, an optional description and two buttons
 * as ViewState, and emits left or right click events.
 */
package app.bottomsheet

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface BottomSheet : EventSink<BottomSheet.ViewState>, EventSinkFactory<BottomSheet.BottomSheetEvent> {
    sealed class BottomSheetEvent {
        object LeftButtonClick : BottomSheetEvent()
        object RightButtonClick : BottomSheetEvent()
    }

    data class ViewState(
        val title: String,
        val description: String?,
        val leftButton: ButtonEntity,
        val rightButton: ButtonEntity
    )

    fun accept(state: ViewState)

    /**
     * Routes the EventSink render call to accept, so implementers only override accept.
     */
    override fun render(state: ViewState) = accept(state)
}
