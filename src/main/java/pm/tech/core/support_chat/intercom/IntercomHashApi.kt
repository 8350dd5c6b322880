/*
 * Declares the Retrofit endpoint that fetches the Intercom hash, returning either the decoded
 * response, whose value holds the hash string, or a network error.
 */
package pm.tech.core.support_chat.intercom

import annotations.EndpointMarker
import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET

internal interface IntercomHashApi {

    @EndpointMarker
    @GET("api/intercom/Hash/token")
    suspend fun fetchHash(): MwResult<IntercomHashResponse, NetworkError<Unit>>

    @Serializable
    data class IntercomHashResponse(
        val value: String
    )
}
