package pm.tech.block.payment.history.list

import kotlinx.serialization.Serializable
import pm.tech.block.payment.history.shared.TransactionStatus
import pm.tech.block.payment.history.shared.TypePayment
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * One page of the account's transactions, newest first. nextPageToken is absent on the last page.
 */
@Serializable
data class PaymentsResponse(
    val items: List<Item> = emptyList(),
    val nextPageToken: String? = null,
) {
    @Serializable
    data class Item(
        val id: String,
        val typePayment: TypePayment,
        val money: Double,
        val currencyIso: String,
        val createdOn: ServerDateTime,
        val status: TransactionStatus,
        val title: String,
        val options: Options = Options(),
        val failReason: String? = null,
    ) {
        /**
         * value names the payment method.
         */
        @Serializable
        data class Options(
            val value: String? = null,
        )
    }
}
