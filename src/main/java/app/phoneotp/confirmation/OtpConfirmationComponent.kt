/*
 * Connects an OTP confirmation feature to its view for the span of a lifecycle. View events become
 * feature actions, feature state is merged with the appearance config into a view state, and
 * feature outcomes become toasts or navigation. All four bindings are set up inside
 * lifecycle.startStop after super.attach. The view's event flow is subscribed twice: once to feed
 * the feature and once to handle the continue click directly.
 */
package app.phoneotp.confirmation

import app.component.param.createAction
import app.feature.state.toFlow
import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.image.ImageAdapter
import flags.state.LifecycleBinder as LifecycleAware
import app.navigation2.EffectDispatcher
import app.time.formatDuration
import app.toast.ToastHost
import app.view.eventsFlow
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.block.auth_phone.confirmation.PhoneOtpConfirmationAppearanceConfig

class OtpConfirmationComponent(
	private val feature: OtpConfirmationContract,
	private val appearanceConfig: PhoneOtpConfirmationAppearanceConfig,
	private val navigationDispatcher: EffectDispatcher,
	private val view: PhoneOtpConfirmationContract,
	private val buttonAdapter: ButtonEntityAdapter,
	private val toastDispatcher: ToastHost,
	private val imageAdapter: ImageAdapter,
) : LifecycleAware {

	private fun LifecycleScope.observeFeatureEvents() {
		// An error outcome shows a default-type screen toast with its message. Success navigates
		// only when the confirm button config carries an action; otherwise nothing happens.
		bindToConsumer(feature.toFlow()) { event ->
			when (event) {
				is OtpConfirmationContract.Outcome.OtpConfirmationError -> toastDispatcher.show(
					ToastHost.Toast.ScreenToast(
						type = ToastHost.Toast.ToastType.DefaultType,
						message = event.message
					)
				)

				is OtpConfirmationContract.Outcome.OtpConfirmationSucceed -> {
					appearanceConfig.confirmBtn.action?.let { navigationDispatcher.action(it.createAction()) }
				}
			}
		}
	}

	private fun LifecycleScope.handleViewEvents() {
		bindToConsumer(view.eventsFlow()) { event ->
			when (event) {
				PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ContinueClicked -> {
					// The continue click skips the feature and dispatches navigation directly. It
					// is a no-op when the continue button or its action is absent from the config.
					appearanceConfig.continueBtn?.action?.createAction()?.let { highBusinessLogicAction ->
						highBusinessLogicAction
							.let {
								navigationDispatcher.action(it)
							}
					}
				}

				else -> {}
			}
		}
	}

	// Translates view events into feature actions; events without a feature counterpart are dropped.
	private fun LifecycleScope.forwardViewActions() {
		bindToFeature(
			view.eventsFlow().mapNotNull { event ->
				when (event) {
					is PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ResendCodeClicked -> OtpConfirmationContract.UiAction.ResendCodeClicked
					is PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ConfirmClicked -> OtpConfirmationContract.UiAction.ConfirmClicked
					is PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeChanged -> OtpConfirmationContract.UiAction.OtpCodeChanged(
						event.otpCode
					)

					else -> null
				}
			},
			feature,
		)
	}

	private fun LifecycleScope.renderFeatureState() {
		bindToView(
			feature.toStateFlow().map { state ->
				val viewState = state.run {
					// Static texts, the icon and the code length come from the config, while the
					// phone number, code and flags come from the feature state. The continue
					// button is null unless the config defines one and the state has
					// isContinueVisible set.
					PhoneOtpConfirmationContract.PhoneOtpConfirmationViewState(
						subtitle = appearanceConfig.subtitleText,
						phoneNumber = phoneNumber,
						otpCode = otpCode,
						isLoading = isLoading,
						otpCodeLength = appearanceConfig.otpCodeLength,
						confirmBtn = buttonAdapter.adapt(
							appearanceConfig.confirmBtn,
							when {
								// Loading takes priority over an incomplete code. For example,
								// with otpCodeLength 6, code "1234" and isLoading false, the
								// button is Disabled.
								isLoading -> ButtonState.Loading
								!isOtpComplete -> ButtonState.Disabled
								else -> ButtonState.Enabled
							},
						),
						continueBtn = appearanceConfig.continueBtn
							?.takeIf { isContinueVisible }
							?.let { buttonAdapter.adapt(it, ButtonState.Enabled) },
						resendState =
							if (state.isResendActive) {
								// When resend is active the resend text is shown; otherwise a
								// countdown shows sendDelayText with the formatted awaitTimeoutMs.
								PhoneOtpConfirmationContract.ViewState.ResendState.ResendCode(
									resendCodeText = appearanceConfig.resendCodeText,
								)
							} else {
								PhoneOtpConfirmationContract.ViewState.ResendState.CountDownTimer(
									resendCodeText = appearanceConfig.sendDelayText,
									awaitTimeout = formatDuration(state.awaitTimeoutMs),
								)
							},
						otpImageEntity = imageAdapter.adapt(appearanceConfig.otpIcon),
					)
				}
				viewState
			},
			view,
		)
	}

	override fun attach(lifecycle: Lifecycle) {
		super.attach(lifecycle)
		// The feature action binding is registered first, then state rendering, then the view-side
		// handling and the outcome handling.
		lifecycle.startStop {
			forwardViewActions()
			renderFeatureState()
			handleViewEvents()
			observeFeatureEvents()
		}
	}
}
