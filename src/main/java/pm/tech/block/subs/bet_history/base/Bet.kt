/*
 * Models one bet-history entry as an Android Parcelable, with hand-written write and read code for
 * every nested type. A Bet holds a Type that is either one Event or a list of them, plus a
 * bet-level Info, a Cashout and two optional raw payloads. Each Event carries its own Info, whose
 * BetState flags drive isLost and isSettled. Writing and reading must visit fields in the same
 * order. Values written with writeParcelable carry a class tag and are read back with
 * readParcelable; values written by calling writeToParcel directly are read back through that
 * type's CREATOR. Bet is a plain class, so copy, equals, hashCode and toString are written out by
 * hand and must be extended whenever a field is added.
 */
package pm.tech.block.subs.bet_history.base

import android.os.Parcel
import android.os.Parcelable
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
import pm.tech.core.utils_date_time.serialization.ServerDateTime

class Bet(
    val id: String,
    val type: Type,
    val info: Info,
    val betTotal: Double,
    val possiblePayout: Double,
    val localId: String,
    val createdDate: ServerDateTime,
    val cashout: Cashout,
    val isFreeBet: Boolean,
    val rawBetResponse: RawBetResponse?,
    val draveNorItem: DraveNorResponseV2.DraveNorItem?
) : Parcelable {

    /**
     * Gives one flat list whatever the bet kind: a Single yields a one-element list of its event
     * and a Multiple returns its own list, so callers need not branch on Type. The when needs no
     * else branch because Type is sealed.
     */
    val events get() = when (type) {
        is Type.Multiple -> type.events
        is Type.Single -> listOf(type.event)
    }

    /**
     * Works like a data-class copy: each parameter defaults to the current value, so copy(cashout
     * = Cashout.Unavailable) returns a new Bet that differs only in cashout. The receiver is
     * unchanged because every field is a val.
     */
    fun copy(
        id: String = this.id,
        type: Type = this.type,
        info: Info = this.info,
        betTotal: Double = this.betTotal,
        possiblePayout: Double = this.possiblePayout,
        localId: String = this.localId,
        createdDate: ServerDateTime = this.createdDate,
        cashout: Cashout = this.cashout,
        isFreeBet: Boolean = this.isFreeBet,
        rawBetResponse: RawBetResponse? = this.rawBetResponse,
        draveNorItem: DraveNorResponseV2.DraveNorItem? = this.draveNorItem
    ): Bet {
        return Bet(
            id = id,
            type = type,
            info = info,
            betTotal = betTotal,
            possiblePayout = possiblePayout,
            localId = localId,
            createdDate = createdDate,
            cashout = cashout,
            isFreeBet = isFreeBet,
            rawBetResponse = rawBetResponse,
            draveNorItem = draveNorItem)
    }




    /**
     * One selection inside a bet, carrying an Info separate from the Bet's own Info. As a data
     * class, its equality and hash cover all ten constructor fields.
     */
    data class Event(
        val id: String,
        val sportId: String?,
        val isLive: Boolean,
        val startTime: ServerDateTime?,
        val competitors: List<String>,
        val marketName: String,
        val outcomeName: String,
        val tournament: String,
        val scoreboard: BetScoreboard?,
        val info: Info
    ) : Parcelable {

        /**
         * Both flags forward to the state object: a leg in Lost gives isLost true and isSettled
         * true, while Pending gives both false.
         */
        val isLost get() = info.state.isLost

        val isSettled get() = info.state.isSettled

        /**
         * Reads fields in exactly the order writeToParcel writes them. sportId and startTime may
         * come back null, while the !! on the other strings and on the competitor list throws if
         * the parcel held null there. info is read through Info.CREATOR because it was written
         * inline, without a class tag.
         */
        constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readInt() != 0,
            parcel.readParcelable<ServerDateTime>(Event::class.java.classLoader),
            parcel.createStringArrayList()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!,
            if (parcel.readInt() != 0) BetScoreboard.CREATOR.createFromParcel(parcel) else null,
            Info.CREATOR.createFromParcel(parcel)
         ) {}

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(id)
            parcel.writeString(sportId)
            // Booleans go out as 1 or 0, and the constructor turns them back with readInt() != 0.
            parcel.writeInt(if (isLive) 1 else 0)
            // writeParcelable tags startTime with its class name and also accepts null, which
            // readParcelable turns back into null.
            parcel.writeParcelable(startTime, flags)
            parcel.writeStringList(competitors)
            parcel.writeString(marketName)
            parcel.writeString(outcomeName)
            parcel.writeString(tournament)
            // Writes 0 for no scoreboard, or 1 followed by its fields. The constructor reads this
            // flag before deciding whether to call BetScoreboard.CREATOR.
            if (scoreboard == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                scoreboard.writeToParcel(parcel, flags)
            }
            // Written last and untagged, so it must stay the final item the constructor reads.
            info.writeToParcel(parcel, flags)
        }

        /**
         * Returning 0 declares that the flattened data holds no file descriptors; every type in
         * this file does the same.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up
         * when an Event is read by class name.
         */
        companion object CREATOR : Parcelable.Creator<Event> {

            override fun createFromParcel(parcel: Parcel) =
                Event(parcel)

            /**
             * Gives a null-filled array of the requested size, as Parcelable.Creator requires for
             * typed array reads.
             */
            override fun newArray(size: Int): Array<Event?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Pairs a BetState with odds; the same type is used for the whole bet and for each Event.
     */
    data class Info(
        val state: BetState,
        val odds: Double
    ) : Parcelable {

        /**
         * The state is read with readParcelable because writeToParcel uses writeParcelable, which
         * prefixes the concrete class name so that the matching BetState object's CREATOR is
         * found. The !! throws if a null state was written.
         */
        constructor(parcel: Parcel) : this(
            parcel.readParcelable<BetState>(Info::class.java.classLoader)!!,
            parcel.readDouble()
        ) {}

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(state, flags)
            parcel.writeDouble(odds)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<Info> {

            override fun createFromParcel(parcel: Parcel) =
                Info(parcel)

            override fun newArray(size: Int): Array<Info?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Bet writes its Type with writeParcelable, so the class name stored in the parcel, not any
     * field, tells the reader whether to build a Single or a Multiple.
     */
    sealed interface Type : Parcelable {

        data class Single(val event: Event) : Type {

            constructor(parcel: Parcel) : this(
                Event.CREATOR.createFromParcel(parcel)
            )

            /**
             * The event goes out inline with no count or flag, so reading a Single always consumes
             * exactly one Event.
             */
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                event.writeToParcel(parcel, flags)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Single> {
                override fun createFromParcel(parcel: Parcel) = Single(parcel)

                override fun newArray(size: Int): Array<Single?> {
                    return arrayOfNulls(size)
                }
            }
        }

        data class Multiple(val events: List<Event>) : Type {

            /**
             * Reads the count written first, then that many Events in a row; a count of 0 gives an
             * empty list.
             */
            constructor(parcel: Parcel) : this(
                mutableListOf<Event>().apply {
                    repeat(parcel.readInt()) {
                        add(Event.CREATOR.createFromParcel(parcel))
                    }
                }
            )

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // The size must precede the events so the reader knows how many to read. Two
                // events, for example, write 2, then the first event, then the second.
                parcel.writeInt(events.size)
                events.forEach { it.writeToParcel(parcel, flags) }
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Multiple> {
                override fun createFromParcel(parcel: Parcel) = Multiple(parcel)

                override fun newArray(size: Int): Array<Multiple?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * By default a state is neither lost nor paid out, and it is settled exactly when it
     * implements Settled. Each object below overrides only the flag that differs. Lost sets
     * isLost, while DeadHeat, Won, Return and CashOut set isPaidOut.
     */
    interface BetState : Parcelable {
        val isLost: Boolean
            get() = false
        val isPaidOut: Boolean
            get() = false
        val isSettled: Boolean
            get() = this is Settled

        /**
         * Implements BetState but not Settled, so it is the only state here with all three flags
         * false.
         */
        object Pending : BetState {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes a placeholder int that PendingCreator reads and discards, keeping writes
                // and reads the same length. Every object in this file follows the same scheme.
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object PendingCreator : Parcelable.Creator<Pending> {
                override fun createFromParcel(parcel: Parcel): Pending {
                    parcel.readInt()
                    // Returns the singleton itself, so a state read back from a parcel is the same
                    // instance. Equality, which for an object is identity, therefore still holds
                    // after a round trip.
                    return Pending
                }

                override fun newArray(size: Int): Array<Pending?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Pending> = PendingCreator
        }

        /**
         * Sealed sub-interface; implementing it is what makes the default isSettled return true.
         */
        sealed interface Settled : BetState

        /**
         * Settled and paid out; Won, Return and CashOut report the same flags.
         */
        object DeadHeat : Settled {
            override val isPaidOut: Boolean
                get() = true

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object DeadHeatCreator : Parcelable.Creator<DeadHeat> {
                override fun createFromParcel(parcel: Parcel): DeadHeat {
                    parcel.readInt()
                    return DeadHeat
                }

                override fun newArray(size: Int): Array<DeadHeat?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<DeadHeat> = DeadHeatCreator
        }

        object Won : Settled {
            override val isPaidOut: Boolean
                get() = true


            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object WonCreator : Parcelable.Creator<Won> {
                override fun createFromParcel(parcel: Parcel): Won {
                    parcel.readInt()
                    return Won
                }

                override fun newArray(size: Int): Array<Won?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Won> = WonCreator
        }

        object Return : Settled {
            override val isPaidOut: Boolean
                get() = true

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object ReturnCreator : Parcelable.Creator<Return> {
                override fun createFromParcel(parcel: Parcel): Return {
                    parcel.readInt()
                    return Return
                }

                override fun newArray(size: Int): Array<Return?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Return> = ReturnCreator
        }

        /**
         * The only state whose isLost is true; it is settled but not paid out.
         */
        object Lost : Settled {
            override val isLost: Boolean
                get() = true
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object LostCreator : Parcelable.Creator<Lost> {
                override fun createFromParcel(parcel: Parcel): Lost {
                    parcel.readInt()
                    return Lost
                }

                override fun newArray(size: Int): Array<Lost?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Lost> = LostCreator
        }

        /**
         * A BetState object, distinct from the Bet.Cashout type below that holds an amount and a
         * processing flag.
         */
        object CashOut : Settled {
            override val isPaidOut: Boolean
                get() = true
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object CashOutCreator : Parcelable.Creator<CashOut> {
                override fun createFromParcel(parcel: Parcel): CashOut {
                    parcel.readInt()
                    return CashOut
                }

                override fun newArray(size: Int): Array<CashOut?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<CashOut> = CashOutCreator
        }

        /**
         * Implements Settled, so isSettled is true while isLost and isPaidOut keep their false
         * defaults.
         */
        object Unknown : Settled {

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object UnknownCreator : Parcelable.Creator<Unknown> {
                override fun createFromParcel(parcel: Parcel): Unknown {
                    parcel.readInt()
                    return Unknown
                }

                override fun newArray(size: Int): Array<Unknown?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Unknown> = UnknownCreator
        }
    }

    /**
     * Bet writes this with writeParcelable, so the class tag selects Available or Unavailable on
     * read.
     */
    sealed interface Cashout : Parcelable {

        data class Available(val amount: Double, val processing: Boolean) : Cashout {

            /**
             * Reads the amount, then the processing flag, matching the order in writeToParcel.
             */
            constructor(parcel: Parcel) : this(
                parcel.readDouble(), parcel.readInt() != 0) {}

            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeDouble(amount)
                parcel.writeInt(if (processing) 1 else 0)
            }

            override fun describeContents(): Int {
                return 0
            }

            companion object CREATOR : Parcelable.Creator<Available> {
                override fun createFromParcel(parcel: Parcel): Available {
                    return Available(parcel)
                }

                override fun newArray(size: Int): Array<Available?> {
                    return arrayOfNulls(size)
                }
            }
        }

        /**
         * Uses the same placeholder-int and singleton-creator scheme as the BetState objects.
         */
        object Unavailable : Cashout {
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeInt(1)
            }

            override fun describeContents(): Int {
                return 0
            }

            object UnavailableCreator : Parcelable.Creator<Unavailable> {
                override fun createFromParcel(parcel: Parcel): Unavailable {
                    parcel.readInt()
                    return Unavailable
                }

                override fun newArray(size: Int): Array<Unavailable?> {
                    return arrayOfNulls(size)
                }
            }

            @JvmField
            val CREATOR: Parcelable.Creator<Unavailable> = UnavailableCreator
        }
    }

    /**
     * The tagged values type, createdDate, cashout and rawBetResponse go through writeParcelable,
     * info is written inline, and draveNorItem sits behind a 0/1 flag. createFromParcel mirrors
     * each choice in the same order, so changing one line here without its partner shifts every
     * later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeParcelable(type, flags)
        info.writeToParcel(parcel, flags)
        parcel.writeDouble(betTotal)
        parcel.writeDouble(possiblePayout)
        parcel.writeString(localId)
        parcel.writeParcelable(createdDate, flags)
        parcel.writeParcelable(cashout, flags)
        parcel.writeInt(if (isFreeBet) 1 else 0)
        // rawBetResponse may be null; writeParcelable records that, and readParcelable returns
        // null for it.
        parcel.writeParcelable(rawBetResponse, flags)

        if (draveNorItem != null) {
            parcel.writeInt(1)
            draveNorItem.writeToParcel(parcel, flags)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The doubles are compared with compareTo rather than ==, so two NaN totals count as equal
     * while 0.0 and -0.0 do not. This matches the Double.hashCode used in hashCode, so equal bets
     * keep equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bet) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (info != other.info) return false
        if (betTotal.compareTo(other.betTotal) != 0) return false
        if (possiblePayout.compareTo(other.possiblePayout) != 0) return false
        if (localId != other.localId) return false
        if (createdDate != other.createdDate) return false
        if (cashout != other.cashout) return false
        if (isFreeBet != other.isFreeBet) return false
        if (rawBetResponse != other.rawBetResponse) return false
        if (draveNorItem != other.draveNorItem) return false

        return true
    }

    /**
     * Folds the same eleven fields that equals checks, multiplying by 31 at each step and using 0
     * for a null optional; Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + info.hashCode()
        result = 31 * result + betTotal.hashCode()
        result = 31 * result + possiblePayout.hashCode()
        result = 31 * result + localId.hashCode()
        result = 31 * result + createdDate.hashCode()
        result = 31 * result + cashout.hashCode()
        result = 31 * result + isFreeBet.hashCode()
        result = 31 * result + (rawBetResponse?.hashCode() ?: 0)
        result = 31 * result + (draveNorItem?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field in declaration order; a null rawBetResponse or draveNorItem prints as
     * null.
     */
    override fun toString(): String {
        val rawBetResponseString = rawBetResponse?.toString() ?: "null"
        return "Bet(" +
                "id=$id, " +
                "type=$type, " +
                "info=$info, " +
                "betTotal=$betTotal, " +
                "possiblePayout=$possiblePayout, " +
                "localId=$localId, " +
                "createdDate=$createdDate, " +
                "cashout=$cashout, " +
                "isFreeBet=$isFreeBet, " +
                "rawBetResponse=$rawBetResponseString, " +
                "draveNorItem=$draveNorItem" +
                ")"
    }

    /**
     * Naming the companion CREATOR gives Bet the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<Bet> {


        /**
         * Reads into locals first so the nullable results of readString and readParcelable are
         * checked once with !! when the Bet is built. A null id, type, localId, createdDate or
         * cashout throws NullPointerException at that point.
         */
        override fun createFromParcel(parcel: Parcel): Bet {
            val id = parcel.readString()
            // Bet's class loader resolves the class name written by writeParcelable, such as
            // Single or Multiple.
            val type = parcel.readParcelable<Type>(Bet::class.java.classLoader)
            // info was written inline, so it is read with Info.CREATOR directly and there is no
            // tag to consume.
            val info = Info.CREATOR.createFromParcel(parcel)
            val betTotal = parcel.readDouble()
            val possiblePayout = parcel.readDouble()
            val localId = parcel.readString()
            val createdDate = parcel.readParcelable<ServerDateTime>(Bet::class.java.classLoader)
            val cashout = parcel.readParcelable<Cashout>(Bet::class.java.classLoader)
            val isFreeBet = parcel.readInt() != 0
            val rawBetResponse = parcel.readParcelable<RawBetResponse>(Bet::class.java.classLoader)
            // The 0/1 flag written before draveNorItem tells whether a payload follows. The item
            // is then read with its own CREATOR, not readParcelable.
            val draveNorItem = if (parcel.readInt() != 0) {
                DraveNorResponseV2.DraveNorItem.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            return Bet(
                id = id!!,
                type = type!!,
                info = info,
                betTotal = betTotal,
                possiblePayout = possiblePayout,
                localId = localId!!,
                createdDate = createdDate!!,
                cashout = cashout!!,
                isFreeBet = isFreeBet,
                rawBetResponse = rawBetResponse,
                draveNorItem = draveNorItem
            )
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<Bet?> = arrayOfNulls(size)
    }
}
