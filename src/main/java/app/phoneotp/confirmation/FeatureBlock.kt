/*
 * Maps the block view's callbacks and the confirmation feature's outcomes to phone confirmation
 * analytics events and tracks each one. Both flows are collected inside lifecycle.startStop, so
 * tracking is tied to the lifecycle's started span. Events with no analytics meaning map to null,
 * and mapNotNull drops them.
 */
package app.phoneotp.confirmation

import analytics.Analytics
import analytics.error.AnalyticsErrorMapper
import app.cache.analytics.FlowType
import app.event.PhoneConfirmationEvent
import app.feature.state.toFlow
import app.header.content.callbackFlow
import app.selvara.startStop
import flags.state.LifecycleBinder
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle

/**
 * The analytics of the phone confirmation block: the user's confirm, resend and leaving the code
 * field, and the outcome of each confirmation, tracked under the block's flow type.
 */
class FeatureBlock(
    private val feature: OtpConfirmationContract,
    private val blockView: PhoneOtpConfirmationContract,
    private val analytics: Analytics,
    private val flowType: FlowType,
    private val analyticsErrorMapper: AnalyticsErrorMapper,
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        // Runs the base binder's attach before the collections are set up.
        super.attach(lifecycle)
        lifecycle.startStop {
            // Only losing focus on the code field counts as a dismissal; gaining focus and any
            // other view event is not tracked.
            collect(blockView.callbackFlow().mapNotNull { event ->
                when (event) {
                    is PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.OtpCodeFocusChanged ->
                        if (event.focused) null else PhoneConfirmationEvent.PhoneConfirmationDismissed
                    PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ConfirmClicked -> PhoneConfirmationEvent.PhoneConfirmationStarted
                    PhoneOtpConfirmationContract.PhoneOtpConfirmationEvent.ResendCodeClicked -> PhoneConfirmationEvent.PhoneConfirmationRetried
                    else -> null
                }
            }) { analytics.track(it) }
            // An error whose payload the mapper turns into null is not tracked; tracked errors and
            // successes carry the block's flow type.
            collect(feature.toFlow().mapNotNull { outcome ->
                when (outcome) {
                    is OtpConfirmationContract.Outcome.OtpConfirmationError -> analyticsErrorMapper.map(outcome.analyticsPayload)
                        ?.let { PhoneConfirmationEvent.PhoneConfirmationErrorEvent(it, flowType) }
                    OtpConfirmationContract.Outcome.OtpConfirmationSucceed -> PhoneConfirmationEvent.PhoneConfirmationSuccessEvent(flowType)
                }
            }) { analytics.track(it) }
        }
    }
}
