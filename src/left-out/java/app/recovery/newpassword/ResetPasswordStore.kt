package app.recovery.newpassword

import app.feature.state.Feature
import app.platform.ValidatedData
import pm.tech.network.NetworkError
import sdui.config.RegexValidator

interface ResetPasswordStore : Feature<ResetPasswordIntent, State, ResetPasswordEvent> {

    sealed class ResetPasswordIntent {
        data class PasswordChanged(val password: String) : ResetPasswordIntent()
        data class ConfirmationPasswordChanged(val password: String) :
            ResetPasswordIntent()

        data object ResetClicked : ResetPasswordIntent()
    }

    sealed class ResetPasswordEvent {
        data class PasswordResettingSuccess(val userId: String) :
            ResetPasswordEvent()

        data class PasswordResettingError(
            val message: String,
            val analyticsPayload: NetworkError?,
        ) : ResetPasswordEvent()
    }

    data class State(
        val password: ValidatedData<String, RegexValidator.ValidationResult>,
        val confirmationPassword: ValidatedData<String, RegexValidator.ValidationResult>,
        val isLoading: Boolean = false,
    ) {
        /**
         * Computed once per State, but every copy() builds a new State, so it always tracks the
         * current fields. It is false while a request is loading.
         */
        val submitEnabled: Boolean = password.result.isValid &&
                confirmationPassword.result.isValid &&
                isLoading.not()
    }
}
