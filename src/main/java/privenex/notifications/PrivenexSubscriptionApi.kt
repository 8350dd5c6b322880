/*
 * Retrofit declaration of the app push subscription call, posting a subscription request body with
 * an optional access token header.
 */
package privenex.notifications

import app.annotations.RetainedMarkerOne
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import pm.tech.core.notifications.privenex.data.PrivenexSubscriptionRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface PrivenexSubscriptionApi {

    @RetainedMarkerOne
    @POST("api/platform/gw/subscriptions/apppush/subscription")
    suspend fun subscribe(
        @Header("X-Access-Token") token: String?,
        @Body subscription: PrivenexSubscriptionRequest
    ): MwResult<Unit, out NetworkError<Unit>>
}
