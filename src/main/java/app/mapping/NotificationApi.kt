/*
 * Retrofit endpoint for the notification count; its result type holds either the count response or
 * a NetworkError.
 */
package app.mapping

import pm.tech.block.branded_header_v2.network.NotificationCountResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET

interface NotificationApi {

    @GET("api/native/v1/notifications/count")
    suspend fun fetchCount(): MwResult<NotificationCountResponse, NetworkError<Unit>>
}
