package pm.tech.core.great.migration

import Zk.a_2
import Zk.o_2
import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Trades a migration token for a new access and refresh token pair. Failures come back inside
 * MwResult.
 */
public interface ExchangeTokensApi {
    @o_2("api/auth/token-exchange")
    public suspend fun exchangeToken(
        @a_2 request: Request,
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
