package auth.otp

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

interface PhoneOtpBlockingContract : EventSink<PhoneOtpBlockingContract.ViewState>, EventSinkFactory<PhoneOtpBlockingContract.ViewEvent> {

    data class ViewState(
        val subtitle: String,
        val phoneNumber: String,
        val otpCode: String,
        val isLoading: Boolean,
        val otpCodeLength: Int,
        val changePhoneBtn: ButtonEntity,
        val confirmBtn: ButtonEntity,
        val resendState: ResendState,
        val otpImageEntity: ImageSource?,
    ) {
        /**
         * Either a countdown is still running, or resending is offered and only its label is
         * shown.
         */
        sealed interface ResendState {
            data class CountDownTimer(
                val resendCodeText: String,
                val awaitTimeout: String,
            ) : ResendState {
                /**
                 * Joins both parts with one space, e.g. "Resend in" and "00:30" give "Resend in
                 * 00:30".
                 */
                val displayText
                    get() = resendCodeText + " " + awaitTimeout
            }

            data class ResendCode(
                val resendCodeText: String,
            ) : ResendState
        }
    }

    sealed class ViewEvent {
        data class OtpCodeChanged(val otpCode: String) : ViewEvent()

        data class OtpCodeFocusChanged(val focused: Boolean) : ViewEvent()

        data object ConfirmClicked : ViewEvent()

        data object ResendCodeClicked : ViewEvent()

        data object ChangePhoneClicked : ViewEvent()
    }
}
