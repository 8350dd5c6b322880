/*
 * Defines the login feature's contract: UI events come in, an immutable State describes the phone
 * and password form, and Effects carry outcomes such as navigation or a login result. The nested
 * types fill Feature's event, state and effect parameters.
 */
package login

import app.feature.state.Feature
import app.platform.ValidatedData
import pm.tech.network.NetworkError
import sdui.config.RegexValidator.ValidationResult

interface LoginContract : Feature<LoginContract.UiEvent, LoginContract.State, LoginContract.Effect> {
    sealed class UiEvent {
        data class PhoneChanged(
            val countryCode: String,
            val phone: String,
        ) : UiEvent()
        data class PasswordChanged(val password: String) : UiEvent()
        data object ForgotPasswordClicked : UiEvent()
        data object LogInClicked : UiEvent()
        data object GoToSignUpClicked : UiEvent()
    }

    /**
     * isSubmitEnabled is a plain initialized property, so it is evaluated once per instance, and
     * each copy() yields a new State that recomputes it. Both results must be ValidationResult
     * instances, or construction throws ClassCastException.
     */
    data class State(
        val phone: ValidatedData,
        val password: ValidatedData,
        val isLoading: Boolean = false,
    ) {
        // Submitting needs both fields valid and no request in flight
        val isSubmitEnabled: Boolean =
            (phone.result as ValidationResult).isValid &&
                    (password.result as ValidationResult).isValid &&
                    !isLoading
    }

    sealed class Effect {
        data class LoginSucceeded(val userId: String) : Effect()
        /**
         * analyticsPayload may be null.
         */
        data class LoginError(val message: String, val analyticsPayload: NetworkError<*>?) : Effect()
        data object GoToSingUp : Effect()
        data object GoToPasswordRecovery : Effect()
    }
}
