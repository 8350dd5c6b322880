/*
 * Defines the events the OTP confirmation view can send and the state it renders. The contract is
 * typed as an EventSink of ViewState and an EventSinkFactory of PhoneOtpConfirmationEvent.
 */
package app.phoneotp.confirmation

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity
import app.image.ImageSource

interface PhoneOtpConfirmationContract : EventSink<PhoneOtpConfirmationContract.ViewState>, EventSinkFactory<PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent> {

  sealed class PhoneOtpConfirmationEvent {
    data class OtpCodeChanged(val otpCode: String) : PhoneOtpConfirmationEvent()
    data class OtpCodeFocusChanged(val focused: Boolean) : PhoneOtpConfirmationEvent()
    data object ConfirmClicked : PhoneOtpConfirmationEvent()
    data object ContinueClicked : PhoneOtpConfirmationEvent()
    data object ResendCodeClicked : PhoneOtpConfirmationEvent()
  }

  /** The view state under the name the view and presenters use. */
  typealias PhoneOtpConfirmationViewState = ViewState

  /**
   * continueBtn and otpImageEntity are nullable, so a state may carry no continue button or no
   * image.
   */
  data class ViewState(
    val subtitle: String,
    val phoneNumber: String,
    val otpCode: String,
    val isLoading: Boolean,
    val otpCodeLength: Int,
    val confirmBtn: ButtonEntity,
    val continueBtn: ButtonEntity?,
    val resendState: ResendState,
    val otpImageEntity: ImageSource?,
  ) {
    /**
     * Either a countdown that carries its timer text, or a plain resend prompt.
     */
    sealed interface ResendState {
      data class CountDownTimer(
        val resendCodeText: String,
        val awaitTimeout: String
      ) : ResendState {
        /**
         * Joins both parts with one space: for example, resendCodeText "Resend in" and
         * awaitTimeout "00:30" give "Resend in 00:30".
         */
        val timerText: String
          get() = "$resendCodeText $awaitTimeout"
      }

      data class ResendCode(
        val resendCodeText: String,
      ) : ResendState
    }
  }
}
