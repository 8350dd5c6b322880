/*
 * Parcels a sport id, a segment id and two sets of string ids. Each set is written as its size
 * followed by its elements. The nested creator reads the fields back in the same order into
 * LinkedHashSets, so element order is kept. The creator is exposed through a CREATOR field in the
 * companion.
 */
package pm.tech.core.utils.sport

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedHashSet

data class TournamentsParam(
    val sportId: String,
    val selectedSegmentId: String,
    val expandedTournamentsIds: Set<String>,
    val selectedEventsIds: Set<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sportId)
        parcel.writeString(selectedSegmentId)
        // For example, the set {a, b} writes 2, then a, then b. The reader calls readString that
        // many times.
        parcel.writeInt(expandedTournamentsIds.size)
        expandedTournamentsIds.forEach { parcel.writeString(it) }
        parcel.writeInt(selectedEventsIds.size)
        selectedEventsIds.forEach { parcel.writeString(it) }
    }

    internal class TournamentsParamCreator : Parcelable.Creator<TournamentsParam> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel) = TournamentsParam(
            sportId = parcel.readString()!!,
            selectedSegmentId = parcel.readString()!!,
            expandedTournamentsIds = parcel.readInt().let { count ->
                LinkedHashSet<String?>(count).apply {
                    // Elements are read as nullable strings, and the whole set is then cast to
                    // Set<String> without a check.
                    repeat(count) { add(parcel.readString()) }
                }
            } as Set<String>,
            selectedEventsIds = parcel.readInt().let { count ->
                LinkedHashSet<String?>(count).apply {
                    repeat(count) { add(parcel.readString()) }
                }
            } as Set<String>
        )

        override fun newArray(size: Int) = arrayOfNulls<TournamentsParam>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TournamentsParam> = TournamentsParamCreator()
    }
}
