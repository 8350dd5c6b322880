/*
 * Decodes one page of placed bets and lets each bet travel in a Parcel. DraveNorItem writes and
 * reads its Parcel by hand through CREATOR, while its outcome and scoreboard types get generated
 * Parcel code from @Parcelize. The State and EventStage enums decode through named enum adapters,
 * so a server name the app does not know becomes UNKNOWN rather than an error.
 */
package pm.tech.block.subs.bet_history.base.network

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * One page of the bets list (`api/native/v1/bets`), already typed. nextPageToken is absent on the
 * last page.
 */
@Serializable
data class DraveNorResponseV2(
    val bets: List<DraveNorItem>,
    val nextPageToken: String? = null,
) {

    /**
     * A placed bet with its outcomes. Kept inside the app's Bet, so it goes into a Parcel with it.
     */
    @Serializable
    data class DraveNorItem(
        val betId: String,
        val id: Int,
        val betSum: Double,
        val createdOn: ServerDateTime,
        val outcomes: List<DraveNorOutcome>,
        val odd: Double,
        val profit: Double,
        val state: State,
        val isFreebet: Boolean = false,
    ) : Parcelable {

        override fun describeContents(): Int = 0

        /**
         * Fields are written in the same order that createFromParcel reads them. A change to this
         * order, or an added or removed field, needs the same change there; otherwise later fields
         * are read from the wrong bytes.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(betId)
            dest.writeInt(id)
            dest.writeDouble(betSum)
            dest.writeParcelable(createdOn, flags)
            // Each outcome is written as a Parcelable and comes back through readArrayList with
            // the class loader.
            dest.writeList(outcomes)
            dest.writeDouble(odd)
            dest.writeDouble(profit)
            // The enum goes by its Kotlin name, not its SerialName: WIN is written as "WIN" and
            // read back with State.valueOf.
            dest.writeString(state.name)
            // The flag is stored as an int: true is written as 1, and any nonzero value reads back
            // as true.
            dest.writeInt(if (isFreebet) 1 else 0)
        }

        @Parcelize
        @Serializable
        data class DraveNorOutcome(
            val eventId: String,
            val fullSportId: String? = null,
            val gameStart: ServerDateTime? = null,
            val eventStage: EventStage = EventStage.UNKNOWN,
            val marketName: String,
            val outcomeName: String,
            val competitorNames: List<String>,
            val tournament: String,
            val scoreboard: Scoreboard? = null,
            val state: State? = null,
            val odd: Double,
        ) : Parcelable

        @Parcelize
        @Serializable
        data class Scoreboard(
            val scores: List<Score>,
            val translation: String,
        ) : Parcelable {

            @Parcelize
            @Serializable
            data class Score(
                val score: List<String>,
                val translation: String,
            ) : Parcelable
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DraveNorItem> = object : Parcelable.Creator<DraveNorItem> {
                override fun newArray(size: Int): Array<DraveNorItem?> = arrayOfNulls(size)

                @Suppress("DEPRECATION", "UNCHECKED_CAST")
                override fun createFromParcel(parcel: Parcel): DraveNorItem {
                    // This class's loader resolves the ServerDateTime and outcome classes inside
                    // the Parcel.
                    val loader = DraveNorItem::class.java.classLoader
                    return DraveNorItem(
                        betId = parcel.readString()!!,
                        id = parcel.readInt(),
                        betSum = parcel.readDouble(),
                        createdOn = parcel.readParcelable<ServerDateTime>(loader)!!,
                        outcomes = parcel.readArrayList(loader) as List<DraveNorOutcome>,
                        odd = parcel.readDouble(),
                        profit = parcel.readDouble(),
                        state = State.valueOf(parcel.readString()!!),
                        isFreebet = parcel.readInt() != 0,
                    )
                }
            }
        }
    }

    /**
     * The wire spellings are the SerialNames; a state the app does not know reads as UNKNOWN.
     */
    @Serializable(with = DraveNorV2StateAdapter::class)
    @Keep
    enum class State {
        @SerialName("Unsettled") UNSETTLED,
        @SerialName("Win") WIN,
        @SerialName("Lose") LOSE,
        @SerialName("Return") RETURN,
        @SerialName("Cashout") CASHOUT,
        @SerialName("DeadHeat") DEADHEAT,
        /**
         * Has no SerialName. The adapter returns it for any name that no other entry carries.
         */
        UNKNOWN;
    }

    /**
     * Decoded through its adapter the same way as State. DraveNorOutcome falls back to UNKNOWN
     * when the key is absent.
     */
    @Serializable(with = DraveNorV2EventStageAdapter::class)
    @Keep
    enum class EventStage {
        @SerialName("Prematch") PREMATCH,
        @SerialName("Live") LIVE,
        UNKNOWN;
    }
}
