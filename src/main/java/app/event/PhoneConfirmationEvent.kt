/*
 * Defines phone-confirmation analytics events: start, retry and dismissal carry nothing, while
 * success and error record the FlowType, and errors also carry an AnalyticsErrorPayload.
 */
package app.event

import app.cache.analytics.AnalyticsErrorPayload
import app.cache.analytics.FlowType

sealed class PhoneConfirmationEvent : AnalyticsEvent {
    object PhoneConfirmationStarted : PhoneConfirmationEvent()

    object PhoneConfirmationRetried : PhoneConfirmationEvent()

    object PhoneConfirmationDismissed : PhoneConfirmationEvent()

    data class PhoneConfirmationSuccessEvent(
        val flowPayload: FlowType
    ) : PhoneConfirmationEvent()

    data class PhoneConfirmationErrorEvent(
        val errorPayload: AnalyticsErrorPayload,
        val flowPayload: FlowType
    ) : PhoneConfirmationEvent()
}
