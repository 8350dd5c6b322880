package phoneotp

import app.feature.state.Feature
import pm.tech.network.NetworkError

/**
 * The code step of restoring a password by phone: the user types the SMS code, confirms it or
 * asks for a new one once the countdown has run out.
 */
interface RestorePasswordOtpConfirmationFeature :
    Feature<RestorePasswordOtpConfirmationFeature.Action, RestorePasswordOtpConfirmationFeature.State, RestorePasswordOtpConfirmationFeature.Event> {

    data class State(
        val phoneNumber: String,
        val awaitTimeoutMs: Long,
        val otpCodeLength: Int,
        val otpCode: String = "",
        val isResendActive: Boolean = false,
        val isLoading: Boolean = false,
    ) {
        /** The code has all its digits and no request is running. */
        val isOtpComplete: Boolean = otpCodeLength == otpCode.length && !isLoading
    }

    sealed class Action {
        data class OtpCodeChanged(val code: String) : Action()
        data object ConfirmAction : Action()
        data object ResendCodeAction : Action()
    }

    sealed class Event {
        data class OtpConfirmationSucceed(val code: String) : Event()
        data class OtpConfirmationError(
            val message: String,
            val analyticsPayload: NetworkError<*>?,
        ) : Event()
    }
}
