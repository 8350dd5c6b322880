/*
 * Retrofit endpoint for the notifications count, returning either the parsed response or a network
 * error wrapped in MwResult.
 */
package app.notifications

import retrofit2.http.GET
import pm.tech.block.branded_header.network.NotificationCountResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface NotificationCountApi {
    @GET("api/native/v1/notifications/count")
    suspend fun fetchNotificationCount(): MwResult<NotificationCountResponse, NetworkError<Unit>>
}
