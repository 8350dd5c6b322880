package transactiondetails

/**
 * One row of a transaction's details card: what the row is ([title]) and its [value].
 */
data class TransactionDetailsItem(
    val title: String,
    val value: String,
)
