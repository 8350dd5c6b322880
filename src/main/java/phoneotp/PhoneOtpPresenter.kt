/*
 * Turns user actions on the OTP confirmation view and results from the restore-password feature
 * into analytics events. After attach, both streams are collected inside the lifecycle's startStop
 * scope, and each item is either mapped to an analytics event or dropped. The presenter renders
 * nothing and sends nothing to the feature. It only observes the view and feature that the node
 * factory also hands to the UI presenter.
 */
package phoneotp

import analytics.Analytics
import app.cache.analytics.FlowType
import flags.state.LifecycleBinder
import app.phoneotp.confirmation.PhoneOtpConfirmationContract
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ConfirmClicked
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ContinueClicked
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeChanged
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeFocusChanged
import app.phoneotp.confirmation.PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ResendCodeClicked
import errormapper.AnalyticsErrorMapper
import app.event.PhoneConfirmationEvent.PhoneConfirmationDismissed
import app.event.PhoneConfirmationEvent.PhoneConfirmationErrorEvent
import app.event.PhoneConfirmationEvent.PhoneConfirmationRetried
import app.event.PhoneConfirmationEvent.PhoneConfirmationStarted
import app.event.PhoneConfirmationEvent.PhoneConfirmationSuccessEvent
import app.feature.state.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import phoneotp.RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationError
import phoneotp.RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationSucceed
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.header.content.callbackFlow

class PhoneOtpPresenter(
  private val feature: RestorePasswordOtpConfirmationFeature,
  private val view: PhoneOtpConfirmationContract,
  private val analytics: Analytics,
  private val analyticsErrorMapper: AnalyticsErrorMapper,
) : LifecycleBinder {

  override fun attach(lifecycle: Lifecycle) {
    super.attach(lifecycle)
    // Collection is set up inside startStop rather than directly in attach, so it follows the
    // lifecycle's start and stop instead of running for the presenter's whole life.
    lifecycle.startStop { bindStartStop() }
  }

  private fun LifecycleScope.bindStartStop() {
    // The two collections run independently, and every non-null mapped event goes straight to
    // analytics.track.
    collect(view.callbackFlow().toViewEvents()) { analytics.track(it) }
    collect(feature.toFlow().toFeatureEvents()) { analytics.track(it) }
  }

  // View events without an analytics counterpart are dropped.
  private fun Flow<PhoneOtpConfirmationEvent>.toViewEvents() = mapNotNull { viewEvent ->
    when (viewEvent) {
      is OtpCodeChanged -> null
      is OtpCodeFocusChanged -> if (!viewEvent.focused) PhoneConfirmationDismissed else null
      // A confirm tap counts as the start of a confirmation attempt and a resend tap as a retry,
      // while code edits and ContinueClicked are not tracked.
      ConfirmClicked -> PhoneConfirmationStarted
      ResendCodeClicked -> PhoneConfirmationRetried
      ContinueClicked -> null
    }
  }

  /**
   * The when has no else branch and its value is returned from the lambda, so it must cover every
   * feature event type; a new event type will not compile until it is mapped here.
   */
  private fun Flow<RestorePasswordOtpConfirmationFeature.Event>.toFeatureEvents() = mapNotNull { featureEvent ->
    when (featureEvent) {
      is OtpConfirmationError -> {
        // The mapper decides which errors get reported: when it returns null, the error is not
        // tracked at all.
        val analyticsError = analyticsErrorMapper.map(featureEvent.analyticsPayload)

        if (analyticsError != null) {
          PhoneConfirmationErrorEvent(
            errorPayload = analyticsError,
            flowPayload = FlowType.RESTORE_PASSWORD,
          )
        } else {
          null
        }
      }
      is OtpConfirmationSucceed -> {
        // Success and error events both carry RESTORE_PASSWORD as their flow type.
        PhoneConfirmationSuccessEvent(flowPayload = FlowType.RESTORE_PASSWORD)
      }
    }
  }
}
