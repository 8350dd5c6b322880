/*
 * Holds the rows a transaction-details card shows; a null reasonItem drops the reason row.
 */
package transactiondetails

data class TransactionDetailsData(
    val reasonItem: TransactionDetailsItem?,
    val paymentTypeItem: TransactionDetailsItem
)
