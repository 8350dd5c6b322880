/*
 * Narrows a general analytics event to a notification event, returning null for every other type.
 */
package notification2

import analytics.EventAdapter
import app.event.AnalyticsEvent
import app.event.AnalyticsEvent2.NotificationEvent

class PushEventFilter : EventAdapter<NotificationEvent> {
    override fun map(event: AnalyticsEvent): NotificationEvent? {
        return if (event is NotificationEvent) event else null
    }
}
