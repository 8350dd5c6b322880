/*
 * Declares the contract of the password-reset store. Presenters dispatch field and click intents,
 * read a state holding both validated fields and a loading flag, and receive one-off success or
 * error events.
 */
package app.recovery.newpassword

import app.feature.state.Feature
import app.platform.ValidatedData
import pm.tech.network.NetworkError
import sdui.config.RegexValidator

interface ResetPasswordStore : Feature<ResetPasswordStore.ResetPasswordIntent, ResetPasswordStore.ResetPasswordState, ResetPasswordStore.ResetPasswordEvent> {

    /** Sends an intent to the store, as the presenters write it. */
    infix fun dispatch(intent: ResetPasswordIntent) = accept(intent)

    sealed class ResetPasswordIntent {
        data class PasswordChangedIntent(val password: String) : ResetPasswordIntent()
        data class ConfirmationPasswordChangedIntent(val password: String) :
            ResetPasswordIntent()

        data object ResetClickedIntent : ResetPasswordIntent()
    }

    sealed class ResetPasswordEvent {
        data class PasswordResettingSuccessEvent(val userId: String) :
            ResetPasswordEvent()

        /**
         * message is already translated for display, and analyticsPayload keeps the raw network
         * error for reporting.
         */
        data class PasswordResettingErrorEvent(
            val message: String,
            val analyticsPayload: NetworkError<*>?,
        ) : ResetPasswordEvent()
    }

    data class ResetPasswordState(
        val password: ValidatedData,
        val confirmationPassword: ValidatedData,
        val isLoading: Boolean = false,
    ) {
        /**
         * Computed once per instance, so each copy of the state recomputes it. For example, with
         * both fields valid and isLoading true, it is false.
         */
        val isSubmitEnabled: Boolean = password.result.isValid &&
                confirmationPassword.result.isValid &&
                isLoading.not()
    }
}
