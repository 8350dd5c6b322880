package transactiondetails

/**
 * How a transaction's status is shown: its display group (which picks the icon and tint) and the
 * translated [text].
 */
sealed class TransactionStatusItem {
    abstract val text: String

    data class Approved(override val text: String) : TransactionStatusItem()

    data class Pending(override val text: String) : TransactionStatusItem()

    data class Declined(override val text: String) : TransactionStatusItem()
}
