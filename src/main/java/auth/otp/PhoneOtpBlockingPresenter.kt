/*
 * Drives the blocking phone OTP confirmation screen by wiring three flows together when attach
 * runs, inside the lifecycle's startStop block. View events are mapped to feature events and
 * handed to the feature. Each feature state is rebuilt into a full ViewState by combining it with
 * the fixed appearance config. Feature failures become a toast or a navigation action taken from a
 * button config. The presenter keeps no state of its own; the view and the feature are linked only
 * through these flows.
 */
package auth.otp

import auth.otp.OtpFeature.Event
import auth.otp.OtpFeature.Failure
import auth.otp.OtpFeature.State
import auth.otp.PhoneOtpBlockingContract.ViewEvent
import auth.otp.PhoneOtpBlockingContract.ViewState
import auth.otp.PhoneOtpBlockingContract.ViewState.ResendState
import app.component.param.createAction
import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.image.ImageAdapter
import java.util.Locale
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.navigation2.EffectDispatcher
import pm.tech.block.auth_phone.confirmation.blocked.PhoneOtpConfirmationBlockingAppearanceConfig
import app.toast.ToastHost
import viewflow.toEventFlow

internal class PhoneOtpBlockingPresenter(
    private val feature: OtpFeature,
    private val appearanceConfig: PhoneOtpConfirmationBlockingAppearanceConfig,
    private val navigationDispatcher: EffectDispatcher,
    private val view: PhoneOtpBlockingContract,
    private val buttonAdapter: ButtonEntityAdapter,
    private val toastDispatcher: ToastHost,
    private val imageAdapter: ImageAdapter,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            observeState()
            observeEffects()
            navigation()
        }
    }

    private fun LifecycleScope.observeState() {
        // View events reach the feature only after screenStateEvents maps them, so focus changes,
        // which map to null, never arrive.
        collectInto(
            flow = view.toEventFlow().screenStateEvents(),
            feature = feature,
        )
    }

    private fun Flow<ViewEvent>.screenStateEvents(): Flow<Event> {
        return mapNotNull { viewEvent: ViewEvent ->
            when (viewEvent) {
                ViewEvent.ChangePhoneClicked -> {
                    OtpFeature.Event.Started
                }

                ViewEvent.ConfirmClicked -> Event.Resend
                ViewEvent.ResendCodeClicked -> Event.Submit
                is ViewEvent.OtpCodeChanged -> Event.OtpCodeChanged(viewEvent.otpCode)
                is ViewEvent.OtpCodeFocusChanged -> null
            }
        }
    }

    private fun LifecycleScope.observeEffects() {
        // The whole ViewState is rebuilt from appearanceConfig and the current state on every
        // state emission, so the buttons and the image are adapted again each time.
        collectFor(
            flow = feature.toStateFlow().stateForView(),
            forView = view,
        )
    }

    private fun Flow<State>.stateForView(): Flow<ViewState> {
        return this.map { state ->
            ViewState(
                subtitleText = appearanceConfig.subtitleText,
                phoneNumber = state.phoneNumber,
                otpCode = state.otpCode,
                progressVisibility = state.isLoading,
                otpCodeLength = appearanceConfig.otpCodeLength,
                changePhoneButton = buttonAdapter.adapt(
                    config = appearanceConfig.changePhoneBtn,
                ),
                confirmButton = buttonAdapter.adapt(
                    config = appearanceConfig.confirmBtn,
                    state = when {
                        // Loading takes precedence over completion: a complete code during loading
                        // still shows the Loading button, and only a complete code while idle
                        // enables it.
                        state.isLoading -> ButtonState.Loading
                        state.isOtpComplete -> ButtonState.Enabled
                        else -> ButtonState.Disabled
                    },
                ),
                resendState = if (state.isResendActive == true) {
                    // Reached only when isResendActive is exactly true; false or null falls
                    // through to the countdown branch.
                    ResendState.ResendCode(appearanceConfig.resendCodeText)
                } else {
                    ResendState.CountDownTimer(
                        prefixText = appearanceConfig.sendDelayText,
                        countdownTime = formatDuration(state.awaitTimeoutMs)
                    )
                },
                image = imageAdapter.adapt(
                    config = appearanceConfig.otpIcon,
                )
            )
        }
    }

    // Formats as total minutes and seconds ("MM:SS"), hours folded into the minutes.
    private fun formatDuration(duration: Long): String {
        // The millisecond count is turned into a Duration so that toComponents can split it; the
        // shadowing name hides the raw Long from here on.
        val duration = duration.milliseconds

        // Example: 3,725,000 ms splits into 1 h, 2 min and 5 s and prints "62:05"; the nanoseconds
        // part is ignored, so 1,500 ms prints "00:01".
        return duration.toComponents { hours, minutes, seconds, _ ->
            String.format(Locale.ENGLISH, "%02d:%02d", hours.hours.inWholeMinutes + minutes, seconds)
        }
    }

    private fun LifecycleScope.navigation() {
        // Each failure from the feature triggers one UI reaction here, separate from the analytics
        // presenter, which also collects feature.toFlow().
        launchOnStarted(feature.toFlow()) { it: Failure ->
            when (it) {
                is Failure.OtpConfirmationError -> {
                    // The toast text is taken directly from the failure's message.
                    toastDispatcher.show(
                        ToastHost.Toast.ScreenToast(type = ToastHost.Toast.Type.Default, message = it.message)
                    )
                }

                is Failure.Timeout -> {
                    // Navigation happens only if the confirm button config carries an action;
                    // otherwise this failure produces no visible reaction.
                    appearanceConfig.confirmBtn.action?.let { action ->
                        navigationDispatcher.emit(action.createAction())
                    }
                }

                Failure.Dismissed -> {
                    // Dismissal reuses the change-phone button's action and likewise does nothing
                    // when that action is absent.
                    appearanceConfig.changePhoneBtn.action?.let { action ->
                        navigationDispatcher.emit(action.createAction())
                    }
                }
            }
        }
    }
}
