/*
 * Declares suspending Retrofit GET endpoints that return a cashier page address for deposits or
 * withdrawals, each wrapped in MwResult with a NetworkError failure type. Both calls pass the
 * success, pending and fail redirect addresses plus the user language as query parameters, and
 * only the deposit call also sends two headers.
 */
package pm.tech.block.account.cashier.v2

import annotations.EndpointMarker
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Query

internal interface CashierV2Api {

    @GET(FETCH_DEPOSIT_URL)
    @EndpointMarker
    suspend fun fetchDepositUrl(
        @Header("appsflyer-id") appsflyerId: String,
        @Header("X-Advertising-Info") advertisingInfo: String,
        @Query("success_url") successUrl: String,
        @Query("pending_url") pendingUrl: String,
        @Query("fail_url") failUrl: String,
        @Query("user_language") userLanguage: String
    ): MwResult<CashierResponse, out NetworkError<Unit>>

    @GET(FETCH_WITHDRAWAL_URL)
    @EndpointMarker
    suspend fun fetchWithdrawalUrl(
        @Query("success_url") successUrl: String,
        @Query("pending_url") pendingUrl: String,
        @Query("fail_url") failUrl: String,
        @Query("user_language") userLanguage: String
    ): MwResult<CashierResponse, out NetworkError<Unit>>

    /**
     * Serializable shape that nests app_id under common, so its JSON form is
     * {"common":{"app_id":...}}.
     */
    @Serializable
    data class AdvertisingInfo(
        val common: Common
    ) {

        @Serializable
        data class Common(
            @SerialName("app_id")
            val appId: String
        )
    }

    companion object {
        /**
         * These paths have no leading slash, so Retrofit resolves them against its base URL.
         */
        const val FETCH_DEPOSIT_URL = "api/platform/gw/wallet/cashier/deposit/url"
        const val FETCH_WITHDRAWAL_URL = "api/platform/gw/wallet/cashier/withdrawal/url"
    }
}
