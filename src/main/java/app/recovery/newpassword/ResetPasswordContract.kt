/*
 * Defines the two-way contract of the reset-password screen: a complete ViewState comes in through
 * render or updateState, and user actions go out as Event values.
 */
package app.recovery.newpassword

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import bounty.button.ButtonEntity

interface ResetPasswordContract :
    EventSink<ResetPasswordContract.ViewState>,
    EventSinkFactory<ResetPasswordContract.Event> {
    /** Replaces the whole state the view shows. */
    fun updateState(state: ViewState)

    /**
     * render from EventSink is routed to updateState, so implementers only need to override
     * updateState.
     */
    override fun render(state: ViewState) = updateState(state)

    data class ViewState(
        val password: InputField.MaskedInputField,
        val confirmationPassword: InputField.MaskedInputField,
        val isLoading: Boolean,
        val resetEnabled: Boolean,
        val restoreButtonEntity: ButtonEntity
    )

    /**
     * Focus changes are split into separate events per field, so the receiver can tell which of
     * the two password inputs gained or lost focus.
     */
    sealed class Event {
        data class PasswordChanged(val password: String) : Event()
        data class FirstPasswordFocusChanged(val isFocused: Boolean) : Event()
        data class SecondPasswordFocusChanged(val isFocused: Boolean) : Event()
        data class ConfirmationPasswordChanged(val password: String) : Event()
        data object ResetClicked : Event() {
            override fun toString(): String = "ResetClicked"
        }
    }
}
