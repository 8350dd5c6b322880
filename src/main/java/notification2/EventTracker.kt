package notification2

import app.event.AnalyticsEvent2.NotificationEvent

/**
 * Takes the push events that the dispatcher lets through.
 */
interface EventTracker {
    fun handleEvent(event: NotificationEvent)
}
