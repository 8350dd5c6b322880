/*
 * Describes a decoded push notification: a required title and body, a nullable image URL and
 * action URL, and a nested tracking model.
 */
package pm.tech.core.notifications.privenex.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivenexNotificationModel(
    @SerialName("title") val title: String,
    @SerialName("body") val body: String,
    @SerialName("imageUrl") val imageUrl: String?,
    @SerialName("actionUrl") val actionUrl: String?,
    @SerialName("trackModel") val trackModel: PrivenexTrackNotificationModel,
)
