/*
 * Declares the paged transaction-history GET endpoint for Retrofit. A null next-page token is left
 * out of the query, and each call yields either the parsed response or a network error.
 */
package Sd

import retrofit2.http.GET
import retrofit2.http.Query
import pm.tech.block.payment.history.list.PaymentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface PaymentHistoryApi {
    @GET("api/account/transactions")
    suspend fun fetchTransactions(
        @Query("pageSize") pageSize: Int,
        @Query("nextPageToken") nextPageToken: String?,
    ): MwResult<PaymentsResponse, NetworkError<Unit>>
}
