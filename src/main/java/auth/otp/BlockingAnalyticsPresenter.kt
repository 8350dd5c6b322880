/*
 * Turns OTP screen activity into analytics: view events and feature failures are each mapped to
 * PhoneConfirmationEvent values and passed to Analytics.track. Both streams are set up together
 * when attach runs, inside the lifecycle's startStop block. The mapping keeps no state beyond the
 * injected flow type and error mapper.
 */
package auth.otp

import analytics.Analytics
import auth.otp.OtpFeature.Failure
import auth.otp.PhoneOtpBlockingContract.ViewEvent
import flags.state.LifecycleBinder
import errors.AnalyticsErrorMapper
import app.event.PhoneConfirmationEvent
import app.event.PhoneConfirmationEvent.PhoneConfirmationDismissed
import app.event.PhoneConfirmationEvent.PhoneConfirmationErrorEvent
import app.event.PhoneConfirmationEvent.PhoneConfirmationRetried
import app.event.PhoneConfirmationEvent.PhoneConfirmationStarted
import app.event.PhoneConfirmationEvent.PhoneConfirmationSuccessEvent
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.feature.state.toFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import app.cache.analytics.FlowType
import viewflow.toEventFlow

internal class BlockingAnalyticsPresenter(
    private val feature: OtpFeature,
    private val view: PhoneOtpBlockingContract,
    private val analytics: Analytics,
    private val flowPayload: FlowType,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.startStop {
            trackEvents()
            trackConfirmationStatus()
        }
    }

    private fun LifecycleScope.trackEvents() {
        // The view stream here and the failure stream below feed the same tracker, so one screen
        // session can produce events from both.
        launchOnStarted(view.toEventFlow().flowPayload()) { event: PhoneConfirmationEvent ->
            analytics.track(event)
        }
    }

    private fun LifecycleScope.trackConfirmationStatus() {
        launchOnStarted(feature.toFlow().analyticsErrorPayload()) { event: PhoneConfirmationEvent ->
            analytics.track(event)
        }
    }

    // region Event
    private fun Flow<ViewEvent>.flowPayload(): Flow<PhoneConfirmationEvent> {
        // mapNotNull drops every view event that maps to null, so typing a code and clicking
        // change-phone produce no analytics.
        return this.mapNotNull { event ->
            when (event) {
                ViewEvent.ConfirmClicked -> PhoneConfirmationStarted

                ViewEvent.ResendCodeClicked -> PhoneConfirmationRetried

                is ViewEvent.OtpCodeFocusChanged -> {
                    // Only losing focus is tracked as a dismissal; gaining focus maps to null and
                    // is dropped.
                    if (event.isFocused.not()) {
                        PhoneConfirmationDismissed
                    } else null
                }

                is ViewEvent.OtpCodeChanged -> null
                ViewEvent.ChangePhoneClicked -> null
            }
        }
    }

    // endregion

    private fun Flow<Failure>.analyticsErrorPayload(): Flow<PhoneConfirmationEvent> {
        return this.mapNotNull { state: Failure ->
            when (state) {
                is Failure.OtpConfirmationError -> {
                    // If the mapper returns null for this failure's payload, no event is built and
                    // nothing is tracked for this error.
                    val errorPayload = analyticsErrorMapper.map(state.analyticsPayload)
                    errorPayload?.let { PhoneConfirmationErrorEvent(errorPayload = errorPayload, flowPayload = flowPayload) }
                }

                is Failure.Timeout -> {
                    PhoneConfirmationSuccessEvent(flowPayload = flowPayload)
                }

                // Dismissed yields null, so it is filtered out of the analytics stream.
                Failure.Dismissed -> {
                    null
                }
            }
        }
    }
}
