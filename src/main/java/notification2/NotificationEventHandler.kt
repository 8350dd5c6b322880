/*
 * Routes notification analytics events to the notification manager, which records delivery or
 * opening for the event's notification id.
 */
package notification2

import app.event.AnalyticsEvent2.NotificationEvent

class NotificationEventHandler(
    private val notificationManager: NotificationManager2
) : EventTracker {
    override fun handleEvent(event: NotificationEvent) {
        // Only Delivered and Opened are handled here; any other subtype reaches the else branch
        // and throws instead of being ignored.
        when (event) {
            is NotificationEvent.Delivered -> {
                notificationManager.markDelivered(event.notificationId)
            }
            is NotificationEvent.Opened -> {
                notificationManager.markOpened(event.notificationId)
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }
}
