package phoneotp

import app.feature.state.Feature
import pm.tech.network.NetworkError

interface RestorePasswordOtpConfirmationFeature : Feature<
        RestorePasswordOtpConfirmationFeature.Action,
        RestorePasswordOtpConfirmationFeature.State,
        RestorePasswordOtpConfirmationFeature.Event> {

    // feature state
    data class State(
        val phoneNumber: String,
        val awaitTimeoutMs: Long,
        val otpCodeLength: Int,
        val otpCode: String = "",
        val isResendActive: Boolean = false,
        val isLoading: Boolean = false
    ) {
        /**
         * True only when the code has exactly otpCodeLength characters and no request is running.
         * For example, a length of 6 with "123456" gives true, and "12345" gives false.
         */
        val isOtpComplete: Boolean = otpCodeLength == otpCode.length && !isLoading
    }

    // feature action
    sealed class Action {

        data class OtpCodeChanged(val code: String) : Action()
        object ResendCodeAction : Action()
        object ConfirmAction : Action()
    }

    // feature event
    sealed class Event {
        /**
         * Carries the code that was confirmed, so the presenter can pass it on.
         */
        data class OtpConfirmationSucceed(val code: String) : Event()

        data class OtpConfirmationError(
            val message: String,
            val analyticsPayload: NetworkError<*>?
        ) : Event()
    }

}
