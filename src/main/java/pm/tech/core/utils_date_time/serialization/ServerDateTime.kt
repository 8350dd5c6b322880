/*
 * Models a server date as one of two cases: a parsed Date, or the raw text kept when parsing
 * failed. Both cases can cross process boundaries through Parcel. JSON reading and writing go
 * through ServerDateTimeSerializer. Each subclass writes its own parcel layout and has a creator
 * that reads it back in the same order.
 */
package pm.tech.core.utils_date_time.serialization

import android.os.Parcel
import android.os.Parcelable
import java.util.Date
import kotlinx.serialization.Serializable

/**
 * A server date: parsed when the parser can read it, else its text; both are written back to JSON
 * as text.
 */
@Serializable(with = ServerDateTimeSerializer::class)
sealed class ServerDateTime : Parcelable {

    data class Parsed(val date: Date) : ServerDateTime() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Parsed> = ParsedCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The Date goes through Java serialization, so the creator has to cast
            // readSerializable back to Date.
            dest.writeSerializable(date)
        }

        class ParsedCreator : Parcelable.Creator<Parsed> {
            override fun newArray(size: Int): Array<Parsed?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Parsed {
                return Parsed(date = parcel.readSerializable() as Date)
            }
        }
    }

    data class Unknown(val rawDate: String) : ServerDateTime() {
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Unknown> = UnknownCreator()
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Only the raw text is stored, so a round trip through a parcel gives back an equal
            // Unknown.
            dest.writeString(rawDate)
        }

        class UnknownCreator : Parcelable.Creator<Unknown> {
            override fun newArray(size: Int): Array<Unknown?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Unknown {
                return Unknown(rawDate = parcel.readString()!!)
            }
        }
    }

    companion object
}
