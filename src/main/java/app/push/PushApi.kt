package app.push

import pm.tech.core.analytics.privenex_analytics.network.AppPushTrackReqBody
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Reports that a push was delivered to the device or opened by the user.
 */
interface PushApi {

    @POST("api/platform/gw/subscriptions/apppush/track")
    suspend fun trackPush(
        @Body body: AppPushTrackReqBody,
    ): MwResult<Unit, NetworkError<Unit>>
}
