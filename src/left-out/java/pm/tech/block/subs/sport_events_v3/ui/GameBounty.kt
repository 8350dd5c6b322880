/*
 * Holds one game's display data (header, competitors, outcomes, optional market id and
 * scoreboard), keyed by a composite Id. Only the Id is Parcelable, so it alone can pass through
 * Android Parcels: writeToParcel writes id, gameIndex and eventIndex in that order, and CREATOR
 * reads them back in the same order.
 */
package pm.tech.block.subs.sport_events_v3.ui

import competitors.Competitors
import game.GameHeader
import game.ScoreBoard
import outcomes.Outcomes
import android.os.Parcel
import android.os.Parcelable

data class GameBounty(
    val id: Id,
    val marketId: String?,
    val header: GameHeader,
    val competitors: Competitors,
    val outcomes: Outcomes,
    val scoreBoard: ScoreBoard?,
) {

    data class Id(
        val id: String,
        val gameIndex: Int,
        val eventIndex: Int,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeInt(gameIndex)
            out.writeInt(eventIndex)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Id> = object : Parcelable.Creator<Id> {
                override fun createFromParcel(parcel: Parcel): Id {
                    // Reads must follow the write order exactly; a null string from the parcel
                    // throws here because of the non-null assertion.
                    return Id(
                        id = parcel.readString()!!,
                        gameIndex = parcel.readInt(),
                        eventIndex = parcel.readInt()
                    )
                }

                override fun newArray(size: Int): Array<Id?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
