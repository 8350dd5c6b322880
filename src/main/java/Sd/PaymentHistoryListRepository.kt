package Sd

import pm.tech.block.payment.history.list.PaymentsResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Pages through the account's transactions; a null token asks for the first page.
 */
internal interface PaymentHistoryListRepository {
    suspend fun fetchTransactions(
        pageSize: Int,
        nextPageToken: String?,
    ): MwResult<PaymentsResponse, NetworkError<Unit>>
}
