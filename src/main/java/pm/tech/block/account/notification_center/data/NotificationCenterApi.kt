/*
 * Declares Retrofit suspend endpoints that fetch notifications by count and category and post
 * strings to mark as read, each returning MwResult with a body or NetworkError.
 */
package pm.tech.block.account.notification_center.data

import kotlinx.serialization.Serializable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface NotificationCenterApi {

    @GET("api/native/v1/notifications")
    suspend fun getNotifications(
        @Query("count") count: Int,
        @Query("category") category: String
    ): MwResult<NotificationsResponse, NetworkError<Unit>>

    @POST("api/native/v1/notifications/read")
    suspend fun markAsRead(@Body request: ReadNotificationsRequest): MwResult<Unit, NetworkError<Unit>>

    /**
     * Sent as the read request body; being a Set, duplicate strings collapse to one entry.
     */
    @Serializable
    data class ReadNotificationsRequest(
        val notifications: Set<String>
    )
}
