/*
 * Defines the feature contract for phone OTP confirmation: the state it exposes, the UI actions it
 * accepts, the one-off outcomes it emits, and timer event types. The component maps State to view
 * state, sends UiAction from view events, and turns Outcome into a toast or navigation.
 */
package app.phoneotp.confirmation

import app.feature.state.Feature
import pm.tech.network.NetworkError

interface OtpConfirmationContract : Feature<OtpConfirmationContract.UiAction, OtpConfirmationContract.State, OtpConfirmationContract.Outcome> {
	data class State(
		val phoneNumber: String,
		val awaitTimeoutMs: Long,
		val awaitContinueTimeoutMs: Long?,
		val otpCodeLength: Int,
		val otpCode: String = "",
		val isResendActive: Boolean = false,
		val isResendActivatedByUser: Boolean = false,
		val isContinueVisible: Boolean = false,
		val isLoading: Boolean = false,
	) {
		/**
		 * This value is computed once at construction from the constructor values, so copy()
		 * recomputes it. For example, with length 4, code "1234" and not loading it is true; while
		 * loading it is false.
		 */
		val isOtpComplete: Boolean = otpCodeLength == otpCode.length && !isLoading
	}

	sealed class UiAction {
		data class OtpCodeChanged(val code: String) : UiAction()
		data object ResendCodeClicked : UiAction()
		data object ConfirmClicked : UiAction()
	}

	sealed class Outcome {
		data object OtpConfirmationSucceed : Outcome()

		data class OtpConfirmationError(
			val message: String,
			val analyticsPayload: NetworkError<*>?,
		) : Outcome()
	}

	sealed class TimerEvent {
		data object StartKick : TimerEvent()

		data object TimeTicked : TimerEvent()
	}
}
