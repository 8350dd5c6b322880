/*
 * Maps a transaction status to a display item in one of three groups (pending, approved or
 * declined), carrying the translated label for that exact status.
 */
package transactiondetails

import pm.tech.block.payment.history.shared.TransactionStatus

internal fun TransactionStatus.toStatusItem(translations: Map<TransactionStatus, String>): TransactionStatusItem? {
    return when (this) {
        TransactionStatus.Initial,
        TransactionStatus.Pending,
        TransactionStatus.PreApproved,
        TransactionStatus.Issued,
        TransactionStatus.PartlyIssued,
        TransactionStatus.PendingDecline,
        TransactionStatus.PendingCancel,
        TransactionStatus.PartlyDeclined,
        TransactionStatus.PartlyFailed -> {
            // In-progress and partial states all show as pending; any group yields null when
            // translations has no entry for this status.
            translations[this]?.let { TransactionStatusItem.Pending(it) }
        }
        TransactionStatus.Approved -> {
            translations[this]?.let { TransactionStatusItem.Approved(it) }
        }
        TransactionStatus.Declined, TransactionStatus.Cancelled, TransactionStatus.Failed -> {
            translations[this]?.let { TransactionStatusItem.Declined(it) }
        }
        // UNKNOWN never produces an item, whatever translations holds.
        TransactionStatus.UNKNOWN -> {
            null
        }
    }
}
