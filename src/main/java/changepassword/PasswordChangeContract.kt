/*
 * Contract for the password change screen: the view receives a complete ViewState through render
 * or setState, and user input comes back as Action events.
 */
package changepassword

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import bounty.button.ButtonEntity

interface PasswordChangeContract : EventSink<PasswordChangeContract.ViewState>, EventSinkFactory<PasswordChangeContract.Action> {
    /** Replaces the whole state the view shows. */
    fun setState(state: ViewState)

    /**
     * Makes render a plain alias of setState, so implementers provide only setState.
     */
    override fun render(state: ViewState) = setState(state)


    sealed class Action {
        // Carries no input data, unlike the three field change actions.
        object Idle : Action()
        data class CurrentPasswordChanged(val password: String) : Action()
        data class NewPasswordChanged(val password: String) : Action()
        data class ConfirmationPasswordChanged(val password: String) : Action()
    }

    data class ViewState(
        val currentPasswordFieldDescription: InputField.MaskedInputField,
        val newPasswordFieldDescription: InputField.MaskedInputField,
        val confirmPasswordFieldDescription: InputField.MaskedInputField,
        val isLoading: Boolean,
        val buttonEntity: ButtonEntity,
    )

}
