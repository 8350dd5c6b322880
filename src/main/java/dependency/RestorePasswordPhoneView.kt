/*
 * Declares the phone-step view contract: it receives a ViewState to render and emits events for
 * focus, text edits and the restore button.
 */
package dependency

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import app.input.field.InputField

internal interface RestorePasswordPhoneView : EventSink<RestorePasswordPhoneView.ViewState>, EventSinkFactory<RestorePasswordPhoneView.Event> {

    sealed class Event {
        data class PhoneFocusChanged(val hasFocus: Boolean) : Event()
        data class PhoneChanged(val phone: String) : Event()
        data object RestoreClicked : Event()
    }

    data class ViewState(
        val phone: InputField,
        val isLoading: Boolean,
        val resendEnabled: Boolean,
        val restoreBtn: ButtonEntity,
    )
}
