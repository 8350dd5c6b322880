package transactiondetails

import pm.tech.block.payment.history.shared.TransactionStatus
import serialization.NamedEnumSerializer

/**
 * Transaction statuses by their serial names; a status this app does not know is UNKNOWN.
 */
object TransactionStatusConverter :
    NamedEnumSerializer<TransactionStatus>(TransactionStatus.entries.toTypedArray(), TransactionStatus.UNKNOWN)
