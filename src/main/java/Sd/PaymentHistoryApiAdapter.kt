/*
 * Serves the Retrofit transaction endpoint as the list repository. It passes the page size and
 * next-page token through unchanged and returns the endpoint's result as is.
 */
package Sd

import pm.tech.block.payment.history.list.PaymentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class PaymentHistoryApiAdapter(
    private val api: PaymentHistoryApi,
) : PaymentHistoryListRepository {
    override suspend fun fetchTransactions(
        pageSize: Int,
        nextPageToken: String?,
    ): MwResult<PaymentsResponse, NetworkError<Unit>> =
        api.fetchTransactions(pageSize, nextPageToken)
}
