package auth.otp

import app.feature.state.Feature
import pm.tech.network.NetworkError

/**
 * The blocking phone confirmation: the code sent by SMS to the account's phone, its resend
 * countdown and its check. The user leaves only by confirming the code or changing the phone
 * (which signs out).
 */
interface OtpFeature : Feature<OtpFeature.Event, OtpFeature.State, OtpFeature.Failure> {

    data class State(
        val phoneNumber: String,
        val awaitTimeoutMs: Long,
        val otpCodeLength: Int,
        val otpCode: String = "",
        val isResendActive: Boolean = false,
        val isLoading: Boolean = false,
        /** The code was accepted. */
        val confirmed: Boolean = false,
    ) {
        val isOtpComplete: Boolean = otpCodeLength == otpCode.length && !isLoading
    }

    /**
     * What the user does: types the code, [Resend] checks the code typed, [Submit] asks for a
     * new code, [Started] gives up the confirmation to change the phone.
     */
    sealed class Event {
        data class OtpCodeChanged(val code: String) : Event()
        data object Resend : Event()
        data object Submit : Event()
        data object Started : Event()
    }

    /** What the feature does by itself: [Back] sets it up at the start, [Close] ticks the countdown. */
    sealed class Action {
        data object Back : Action()
        data object Close : Action()
    }

    /**
     * The outcomes: the code was refused ([OtpConfirmationError], with the message the user reads),
     * the code was accepted ([Timeout]), or the user gave up to change the phone ([Dismissed]).
     */
    sealed class Failure {
        data class OtpConfirmationError(
            val throwable: String,
            val networkError: NetworkError<*>?,
        ) : Failure() {
            val message: String get() = throwable
            val analyticsPayload: NetworkError<*>? get() = networkError
        }

        data object Timeout : Failure()
        data object Dismissed : Failure()
    }

    /** The outcomes under the names the presenters and the feature's handle use. */
    typealias News = Failure
    typealias Navigation = Failure
}
