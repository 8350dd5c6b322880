/*
 * Connects the restore-password code feature to its confirmation screen. View events become
 * feature actions. Feature state is mapped into a screen view state with confirm-button and resend
 * parts. Feature events become either an error toast or a navigation effect that carries the
 * confirmed code. All three bindings are set up inside the lifecycle's startStop block, so they
 * are tied to that lifecycle rather than to the presenter's construction.
 */
package phoneotp

import app.component.param.createAction
import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import app.image.ImageAdapter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.navigation2.EffectDispatcher
import app.phoneotp.confirmation.PhoneOtpConfirmationContract
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.ViewState.ResendState
import pm.tech.block.auth_phone.restore_password.otp.RestorePasswordPhoneOtpConfirmationAppearanceConfig
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.time.formatDuration
import app.toast.ToastHost
import app.toast.ToastHost.Toast.ScreenToast
import app.toast.ToastHost.Toast.ToastType.DefaultType
import viewflow.toEventFlow

class RestorePasswordPhoneOtpConfirmationPresenter(
    private val config: RestorePasswordPhoneOtpConfirmationAppearanceConfig,
    private val feature: RestorePasswordOtpConfirmationFeature,
    private val navigationDispatcher: EffectDispatcher,
    private val view: PhoneOtpConfirmationContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val imageAdapter: ImageAdapter
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            startViewEvents()
            bindViewState()
            // An error event only shows a toast with the event's message and leaves the state as
            // it is. A success event dispatches the confirm button's configured action with the
            // code under the CONFIRMATION_CODE key. If that button has no action, success does
            // nothing visible.
            feature.toFlow().bindTo {
                when (it) {
                    is RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationError -> {
                        toastDispatcher.show(
                            ScreenToast(
                                type = DefaultType,
                                message = it.message
                            )
                        )
                    }
                    is RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationSucceed -> {
                        // dispatch the confirm button action with the entered code
                        config.confirmBtn.action?.let { action ->
                            navigationDispatcher.dispatch(
                                action.createAction(
                                    mapOf("CONFIRMATION_CODE" to it.code)
                                )
                            )
                        }
                    }
                }
            }
        }
    }

    private fun LifecycleScope.bindViewState() {
        feature.toStateFlow()
            .map { it.toRestorePasswordViewState() }
            .renderTo(view)
    }

    /**
     * Only code edits, confirm clicks and resend clicks reach the feature. Focus changes and
     * continue clicks map to null, and mapNotNull drops them before collectInto.
     */
    private fun LifecycleScope.startViewEvents() {
        view.toEventFlow()
            .mapNotNull { event ->
                when (event) {
                    is PhoneOtpConfirmationEvent.OtpCodeChanged -> {
                        RestorePasswordOtpConfirmationFeature.Action.OtpCodeChanged(event.otpCode)
                    }

                    is PhoneOtpConfirmationEvent.ConfirmClicked -> {
                        RestorePasswordOtpConfirmationFeature.Action.ConfirmAction
                    }

                    is PhoneOtpConfirmationEvent.ResendCodeClicked -> {
                        RestorePasswordOtpConfirmationFeature.Action.ResendCodeAction
                    }

                    // ignored
                    is PhoneOtpConfirmationEvent.OtpCodeFocusChanged,
                    PhoneOtpConfirmationEvent.ContinueClicked -> {
                        null
                    }
                }
            }
            .collectInto(feature)
    }

    /**
     * Rebuilt on every state emission, so the button, the resend text and the countdown always
     * follow the latest state.
     */
    private fun RestorePasswordOtpConfirmationFeature.State.toRestorePasswordViewState()
            : PhoneOtpConfirmationViewState {

        // Loading is checked first, so a running request always shows the loading button. For
        // example, with a length of 6, "1234" gives Disabled, "123456" gives Enabled, and "123456"
        // while loading gives Loading.
        val confirmBtnState = when {
            isLoading -> ButtonState.Loading
            isOtpComplete -> ButtonState.Enabled
            else -> ButtonState.Disabled
        }

        // Until the feature marks resend as active, the countdown text is shown with
        // awaitTimeoutMs formatted by formatDuration. After that, the resend text replaces it.
        val resendState = when {
            isResendActive -> ResendState.ResendCode(config.resendCodeText)
            else -> ResendState.CountDownTimer(
                resendCodeText = config.sendDelayText,
                awaitTimeout = formatDuration(awaitTimeoutMs)
            )
        }
        // The code length shown here comes from config, not from the state's otpCodeLength. The
        // state's value is the one that decides isOtpComplete. The continue button is always left
        // out on this screen.
        return PhoneOtpConfirmationViewState(
            subtitle = config.subtitleText,
            phoneNumber = phoneNumber,
            otpCode = otpCode,
            isLoading = isLoading,
            otpCodeLength = config.otpCodeLength,
            confirmBtn = buttonAdapter.adapt(
                config.confirmBtn,
                confirmBtnState
            ),
            continueBtn = null,
            resendState = resendState,
            otpImageEntity = imageAdapter.adapt(config.otpIcon)
        )
    }
}
