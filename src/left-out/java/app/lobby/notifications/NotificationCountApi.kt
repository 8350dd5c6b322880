/*
 * Declares one suspending Retrofit GET for the notification count, whose result is either the
 * parsed response or a network error.
 */
package app.lobby.notifications

import retrofit2.http.GET
import pm.tech.block.branded_header_v3.network.NotificationCountResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface NotificationCountApi {

    @GET("api/native/v1/notifications/count")
    suspend fun fetchNotificationCount(): MwResult<NotificationCountResponse, NetworkError<Unit>>
}
