/*
 * Holds one payment-history transaction that can travel both through kotlinx.serialization and
 * through an Android Parcel. writeToParcel writes the fields in a fixed order, and
 * TransactionDetailsCreator reads them back in that same order. The two enums are stored by
 * constant name, and the date uses its own Parcelable form.
 */
package pm.tech.block.payment.history.shared

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable
import pm.tech.core.utils_date_time.serialization.ServerDateTime

@Serializable
data class TransactionDetails(
    val id: String,
    val typePayment: TypePayment,
    val amount: String,
    val date: ServerDateTime,
    val transactionStatus: TransactionStatus,
    val paymentTranslation: String,
    val paymentMethod: String?,
    val comment: String?
) : Parcelable {
    override fun describeContents() = 0
    /**
     * Write order must match createFromParcel field by field, because the Parcel holds no field
     * names, only values in sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(typePayment.name)
        writeString(amount)
        writeParcelable(date, flags)
        writeString(transactionStatus.name)
        writeString(paymentTranslation)
        writeString(paymentMethod)
        writeString(comment)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TransactionDetails> = TransactionDetailsCreator()
    }

    class TransactionDetailsCreator : Parcelable.Creator<TransactionDetails> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            TransactionDetails(
                id = readString()!!,
                typePayment = TypePayment.valueOf(readString()!!),
                amount = readString()!!,
                date = readParcelable<ServerDateTime>(TransactionDetails::class.java.classLoader)!!,
                transactionStatus = TransactionStatus.valueOf(readString()!!),
                paymentTranslation = readString()!!,
                paymentMethod = readString(),
                comment = readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<TransactionDetails?>(size)
    }
}
