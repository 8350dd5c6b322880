/*
 * Serializable request body reporting one notification event, built from a stored notification by
 * turning its status into an event name and its receipt time into a string.
 */
package pm.tech.core.analytics.privenex_analytics.network

import kotlinx.serialization.Serializable
import app.notification2.PrivenexNotification

@Serializable
data class AppPushTrackReqBody(
    val notificationId: String,
    val eventName: EventName,
    val receivedAt: String
) {
    /**
     * Integer division drops the milliseconds, so a receivedAt of 1999 ms is sent as "1".
     */
    companion object {
        // receivedAt is sent as epoch seconds
        fun fromNotification(notification: PrivenexNotification): AppPushTrackReqBody = AppPushTrackReqBody(
            notification.notificationId,
            EventName.fromStatus(notification.status),
            (notification.receivedAt.time / 1000L).toString()
        )
    }
}
