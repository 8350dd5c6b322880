/*
 * Declares the login screen's view contract: render forwards each ViewState snapshot to
 * updateState, and LoginEvent is bound to the view through EventSinkFactory.
 */
package login

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.input.field.InputField
import app.text.TextWithClickableSection
import bounty.button.ButtonEntity

interface LoginView : EventSink<LoginView.ViewState>, EventSinkFactory<LoginView.LoginEvent> {
    /** Replaces the whole state the view shows. */
    fun updateState(state: ViewState)

    /**
     * Implementers only need updateState, and every render replaces the entire displayed state.
     */
    override fun render(state: ViewState) = updateState(state)

    /**
     * All properties are vals, so each change arrives as a new snapshot.
     */
    data class ViewState(
        val phone: InputField,
        val password: InputField.MaskedInputField,
        val isLoading: Boolean,
        val logInEnabled: Boolean,
        val buttonEntity: ButtonEntity,
        val signUp: TextWithClickableSection,
        val forgotPassword: String,
    )

    /**
     * Being sealed, a when over LoginEvent can be exhaustive; clicks are payload-free singletons.
     */
    sealed class LoginEvent {
        data class PhoneChanged(val phone: String) : LoginEvent()

        data class PasswordChanged(val password: String) : LoginEvent()

        data object LogInClicked : LoginEvent()

        data class PhoneFocusChange(val isFocused: Boolean) :
            LoginEvent()

        data class PasswordFocusChange(val isFocused: Boolean) :
            LoginEvent()

        data object GoToSignUpClicked : LoginEvent()

        data object ForgotPasswordClicked : LoginEvent()
    }
}
