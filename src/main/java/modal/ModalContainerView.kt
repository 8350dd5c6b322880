/*
 * Defines the modal view's state, a single hide flag that defaults to false.
 */
package modal

import app.header.content.EventSink

interface ModalContainerView : EventSink<ModalContainerView.ViewState> {
    data class ViewState(
        val hide: Boolean = false,
    )
}
