package auth.otp

import app.feature.state.Feature
import pm.tech.network.NetworkError

internal interface OtpFeature : Feature<OtpFeature.Event, OtpFeature.State, OtpFeature.Navigation> {
    sealed class Event {
        object Started : Event()
        object Resend : Event()
        data class OtpCodeChanged(val code: String) : Event()
        object Submit : Event()
    }

    data class State(
        val phoneNumber: String,
        val awaitTimeoutMs: Long,
        val otpCodeLength: Int,
        val otpCode: String = "",
        val isResendActive: Boolean = false,
        val isLoading: Boolean = false,
        val confirmed: Boolean = false,
    ) {
        /**
         * Evaluated once per instance, and copy() re-evaluates it. True only when the code has
         * exactly otpCodeLength characters and nothing is loading, e.g. six characters for length
         * 6.
         */
        val otpComplete: Boolean = (otpCodeLength == otpCode.length && !isLoading)
    }

    sealed class Navigation {
        object Back : Navigation()
        object Close : Navigation()
    }

    sealed class Failure {
        object Timeout : Failure()
        object Dismissed : Failure()
        data class OtpConfirmationError(val message: String, val analyticsPayload: NetworkError<*>?) : Failure()
    }
}
