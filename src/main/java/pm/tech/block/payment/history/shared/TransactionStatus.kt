/*
 * Lists the statuses a transaction can have. Serialization goes through TransactionStatusConverter
 * rather than the default enum serializer, and @Keep stops code shrinking from removing or
 * renaming the constants.
 */
package pm.tech.block.payment.history.shared

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import transactiondetails.TransactionStatusConverter

@Keep
@Serializable(with = TransactionStatusConverter::class)
enum class TransactionStatus {
    @SerialName(value = "Approved")
    Approved,
    @SerialName(value = "Initial")
    Initial,
    @SerialName(value = "Pending")
    Pending,
    @SerialName(value = "PreApproved")
    PreApproved,
    @SerialName(value = "Issued")
    Issued,
    @SerialName(value = "PartlyIssued")
    PartlyIssued,
    @SerialName(value = "Declined")
    Declined,
    /**
     * The serial name Canceled differs from the constant name Cancelled, while the Parcel path in
     * TransactionDetails uses the constant name.
     */
    @SerialName(value = "Canceled")
    Cancelled,
    @SerialName(value = "PartlyDeclined")
    PartlyDeclined,
    @SerialName(value = "PartlyFailed")
    PartlyFailed,
    @SerialName(value = "PendingDecline")
    PendingDecline,
    @SerialName(value = "PendingCancel")
    PendingCancel,
    @SerialName(value = "Failed")
    Failed,
    UNKNOWN;
}
