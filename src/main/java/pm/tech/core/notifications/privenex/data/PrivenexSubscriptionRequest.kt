/*
 * Request body carrying a device's push token with application and platform details and a
 * subscription status. The properties are private but are still encoded, because kotlinx
 * serialization uses the constructor properties. fcmToken is encoded under the JSON key "token".
 */
package pm.tech.core.notifications.privenex.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrivenexSubscriptionRequest(
    @SerialName("application") private val application: String,
    @SerialName("applicationVersion") private val applicationVersion: String,
    @SerialName("token") private val fcmToken: String,
    @SerialName("deviceName") private val deviceName: String,
    @SerialName("platform") private val platform: String,
    @SerialName("platformVersion") private val platformVersion: String,
    @SerialName("status") private val status: Status,
) {
    /**
     * Encoded as the lowercase strings "subscribed" and "unsubscribed" rather than the constant
     * names.
     */
    @Serializable
    enum class Status {
        @SerialName("subscribed")
        SUBSCRIBED,
        @SerialName("unsubscribed")
        UNSUBSCRIBED,
    }
}
