package auth.otp

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import app.image.ImageSource
import bounty.button.ButtonEntity

/**
 * The view of the blocking phone confirmation: the phone, the code field, the resend area and the
 * confirm and change-phone buttons.
 */
interface PhoneOtpBlockingContract : EventSink<PhoneOtpBlockingContract.ViewState>, EventSinkFactory<PhoneOtpBlockingContract.ViewEvent> {

    /** Replaces the whole state the view shows. */
    fun updateState(state: ViewState)

    override fun render(state: ViewState) = updateState(state)

    sealed class ViewEvent {
        data class OtpCodeChanged(val otpCode: String) : ViewEvent()
        data class OtpCodeFocusChanged(val isFocused: Boolean) : ViewEvent()
        data object ConfirmClicked : ViewEvent()
        data object ResendCodeClicked : ViewEvent()
        data object ChangePhoneClicked : ViewEvent()
    }

    data class ViewState(
        val subtitleText: String,
        val phoneNumber: String,
        val otpCode: String,
        val progressVisibility: Boolean,
        val otpCodeLength: Int,
        val changePhoneButton: ButtonEntity,
        val confirmButton: ButtonEntity,
        val resendState: ResendState,
        val image: ImageSource?,
    ) {
        /** The texts, buttons and icon under the names the view reads. */
        val subtitle: String get() = subtitleText
        val confirmBtn: ButtonEntity get() = confirmButton
        val changePhoneBtn: ButtonEntity get() = changePhoneButton
        val otpImageEntity: ImageSource? get() = image

        /** The resend area: a countdown until a new code may be asked for, then the resend button. */
        sealed interface ResendState {
            data class CountDownTimer(val prefixText: String, val countdownTime: String) : ResendState {
                val displayText: String get() = "$prefixText $countdownTime"
            }

            data class ResendCode(val resendCodeText: String) : ResendState
        }
    }
}
