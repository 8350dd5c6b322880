/*
 * Parcelable scoreboard for a bet event, with an optional title and rows of strings. writeToParcel
 * writes the title, then the row count, then each row. CREATOR reads the values back in that same
 * order, so the two must change together.
 */
package pm.tech.block.subs.bet_history.base

import android.os.Parcel
import android.os.Parcelable

data class BetScoreboard(
    val title: String?,
    val scores: List<List<String>>
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(scores.size)
        scores.forEach { dest.writeStringList(it) }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<BetScoreboard> = object : Parcelable.Creator<BetScoreboard> {
            override fun createFromParcel(parcel: Parcel) = BetScoreboard(
                parcel.readString(),
                mutableListOf<List<String>>().apply {
                    // The count written before the rows tells how many string lists to read.
                    repeat(parcel.readInt()) {
                        add(parcel.createStringArrayList()!!)
                    }
                }
            )

            override fun newArray(size: Int) = arrayOfNulls<BetScoreboard>(size)
        }
    }
}
