package app.event

sealed class AnalyticsEvent2 : AnalyticsEvent {

    /**
     * What happened to a push notification, by the id the push service gave it.
     */
    sealed class NotificationEvent : AnalyticsEvent2() {
        abstract val notificationId: String

        data class Received(override val notificationId: String) : NotificationEvent()

        data class Delivered(override val notificationId: String) : NotificationEvent()

        data class Opened(override val notificationId: String) : NotificationEvent()
    }
}
