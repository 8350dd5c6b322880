/*
 * Declares the Retrofit POST endpoint that sends one token and receives an access and refresh
 * token pair, with both bodies serializable and the outcome wrapped in MwResult.
 */
package pm.tech.core.great.migration

import retrofit2.http.Body
import retrofit2.http.POST
import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

public interface ExchangeTokensApi {
    @POST("api/auth/token-exchange")
    public suspend fun exchangeToken(
        @Body request: Request,
    ): MwResult<Response, NetworkError<Unit>>

    @Serializable
    public data class Response(
        val accessToken: String,
        val refreshToken: String,
    )

    @Serializable
    public data class Request(
        val token: String,
    )
}
