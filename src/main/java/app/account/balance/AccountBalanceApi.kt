/*
 * Declares a Retrofit endpoint that suspends while fetching account balances as raw JSON, wrapped
 * in an MwResult.
 */
package app.account.balance

import kotlinx.serialization.json.JsonElement
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET

interface AccountBalanceApi {
    @GET("api/account/balances")
    suspend fun fetchBalances(): MwResult<JsonElement, NetworkError<ApmError>>
}
