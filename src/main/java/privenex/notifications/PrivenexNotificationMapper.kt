/*
 * Extension functions that read a push message's string data map. isTrackable needs both the
 * trackUrl and notificationId keys. toNotificationModel copies known keys into a notification
 * model, defaulting title, body and id to empty strings and leaving other missing keys null, and
 * it stamps the track model with the time of mapping.
 */
package privenex.notifications

import com.google.firebase.messaging.RemoteMessage
import pm.tech.core.notifications.privenex.data.PrivenexNotificationModel
import pm.tech.core.notifications.privenex.data.PrivenexTrackNotificationModel

fun RemoteMessage.isTrackable(): Boolean =
    data.containsKey("trackUrl") && data.containsKey("notificationId")

fun RemoteMessage.toNotificationModel(): PrivenexNotificationModel =
    PrivenexNotificationModel(
        title = data["title"] ?: "",
        body = data["body"] ?: "",
        imageUrl = data["image"],
        actionUrl = data["click_action"],
        trackModel = PrivenexTrackNotificationModel(
            id = data["notificationId"] ?: "",
            trackUrl = data["trackUrl"],
            utmSource = data["utm_source"],
            utmMedium = data["utm_medium"],
            provider = data["provider"],
            utmId = data["utm_id"],
            activityId = data["activity_id"],
            activationId = data["activation_id"],
            communicationId = data["communication_id"],
            timestamp = System.currentTimeMillis()
        )
    )
