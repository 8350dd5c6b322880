/*
 * Declares the Retrofit endpoints that read the account info as raw JSON, either with the client's
 * usual headers or with an Authorization and X-Access-Token pair passed in on each call.
 */
package app.account

import retrofit2.http.GET
import retrofit2.http.Header
import app.annotations.RetainedMarkerOne
import kotlinx.serialization.json.JsonElement
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface AccountInfoApi {

    @GET("api/account/info")
    suspend fun getAccountInfo(): MwResult<JsonElement, NetworkError<ApmError>>

    @RetainedMarkerOne
    @GET("api/account/info")
    suspend fun getAccountInfoWithTokens(
        @Header("Authorization") authorization: String,
        @Header("X-Access-Token") xAccessToken: String,
    ): MwResult<JsonElement, NetworkError<ApmError>>
}
