/*
 * Retrofit endpoint that sends a refresh token to api/auth/refresh by POST and suspends until new
 * tokens arrive.
 */
package pm.tech.network.interceptors

import kotlinx.serialization.Serializable
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshApi {

    @POST("api/auth/refresh")
    suspend fun refreshAuthTokens(
        @Body refreshAuthTokensRequest: RefreshAuthTokensRequest,
    ): RefreshAuthTokensResponse

    @Serializable
    data class RefreshAuthTokensRequest(
        val refreshToken: String,
    )

    /**
     * Both tokens are required in the response; token is optional and becomes null when absent.
     */
    @Serializable
    data class RefreshAuthTokensResponse(
        val accessToken: String,
        val refreshToken: String,
        val token: String? = null,
    )

}
