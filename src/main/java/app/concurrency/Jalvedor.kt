/*
 * Models a bet slip as an immutable snapshot: the picked outcomes, bet type, odds, balance and
 * amounts, plus nested value types for presets, tax info, parlay boost and free-bet state. Derived
 * getters turn the stored minimum and entered amount into totals, multiplying by the outcome count
 * only for a single bet holding several outcomes. Hand-written equals and hashCode compare every
 * constructor field, so two snapshots built from the same data count as equal. The companion
 * builds a zeroed starting snapshot, and BetType maps integer codes to types.
 */
package app.concurrency

import java.util.Date

class Jalvedor(
    val outcomes: List<Outcome>,
    val type: BetType,
    val totalOdds: Double,
    val interdependentOutcomesExist: Boolean,
    val inactiveOutcomesExist: Boolean,
    val userBalance: Double,
    val isPotentialWinLimitExceeded: Boolean,
    val minBet: Double,
    val enteredAmount: Double,
    val betPresets: BetPresets,
    val betInfo: BetInfo,
    val parlayBoost: ParlayBoost,
    val freeBetMode: FreeBetMode
) {
    /**
     * A single bet with several outcomes stakes the entered amount on each one, so 10.0 entered on
     * a SINGLE with 3 outcomes totals 30.0, while a MULTI with 3 outcomes, or a SINGLE with one,
     * stays at 10.0.
     */
    val totalStake: Double
        get() = if (isSingleWithMultipleOutcomes) enteredAmount * outcomeCount else enteredAmount

    /**
     * Scales the minimum the same way as totalStake, so the two stay comparable: minBet 0.5 on a
     * SINGLE with 4 outcomes gives 2.0.
     */
    val totalMinBet: Double
        get() = if (isSingleWithMultipleOutcomes) minBet * outcomeCount else minBet

    val outcomeCount: Int
        get() = outcomes.size

    val hasNoOutcomes: Boolean
        get() = outcomeCount == 0

    /**
     * True only for SINGLE with two or more outcomes; an empty or one-outcome single and every
     * MULTI give false, which leaves both totals unscaled.
     */
    val isSingleWithMultipleOutcomes: Boolean
        get() = type == BetType.SINGLE && outcomeCount > 1

    /**
     * An empty jalvedor also counts as all suspended.
     */
    val areAllOutcomesSuspended: Boolean
        get() = outcomes.all(Outcome::isSuspended) || outcomes.isEmpty()

    /**
     * Compares all thirteen constructor fields and none of the derived getters, since those are
     * computed from the fields. Outcomes are compared as a list, so the same outcomes in another
     * order make two snapshots unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Jalvedor) return false

        if (outcomes != other.outcomes) return false
        if (type != other.type) return false
        // Doubles go through compareTo rather than ==, which treats NaN as equal to itself and 0.0
        // as different from -0.0, matching how Double.hashCode behaves below.
        if (totalOdds.compareTo(other.totalOdds) != 0) return false
        if (interdependentOutcomesExist != other.interdependentOutcomesExist) return false
        if (inactiveOutcomesExist != other.inactiveOutcomesExist) return false
        if (userBalance.compareTo(other.userBalance) != 0) return false
        if (isPotentialWinLimitExceeded != other.isPotentialWinLimitExceeded) return false
        if (minBet.compareTo(other.minBet) != 0) return false
        if (enteredAmount.compareTo(other.enteredAmount) != 0) return false
        if (betPresets != other.betPresets) return false
        if (betInfo != other.betInfo) return false
        if (parlayBoost != other.parlayBoost) return false
        if (freeBetMode != other.freeBetMode) return false

        return true
    }

    /**
     * Mixes the same thirteen fields in the same order as equals with the usual multiply-by-31
     * step, so snapshots that equals accepts produce the same hash.
     */
    override fun hashCode(): Int {
        var result = outcomes.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + totalOdds.hashCode()
        result = 31 * result + interdependentOutcomesExist.hashCode()
        result = 31 * result + inactiveOutcomesExist.hashCode()
        result = 31 * result + userBalance.hashCode()
        result = 31 * result + isPotentialWinLimitExceeded.hashCode()
        result = 31 * result + minBet.hashCode()
        result = 31 * result + enteredAmount.hashCode()
        result = 31 * result + betPresets.hashCode()
        result = 31 * result + betInfo.hashCode()
        result = 31 * result + parlayBoost.hashCode()
        result = 31 * result + freeBetMode.hashCode()
        return result
    }

    override fun toString(): String {
        return "Jalvedor(outcomes=$outcomes, type=$type, totalOdds=$totalOdds, interdependentOutcomesExist=$interdependentOutcomesExist, inactiveOutcomesExist=$inactiveOutcomesExist, userBalance=$userBalance, isPotentialWinLimitExceeded=$isPotentialWinLimitExceeded, minBet=$minBet, enteredAmount=$enteredAmount, betPresets=$betPresets, betInfo=$betInfo, parlayBoost=$parlayBoost, freeBetMode=$freeBetMode)"
    }

    /**
     * One picked outcome; odds is nullable, and both equals and hashCode accept a missing value,
     * with hashCode counting null as 0.
     */
    class Outcome(
        val id: String,
        val oldId: String,
        val isSuspended: Boolean,
        val isInCompatible: Boolean,
        val market: String,
        val outcome: String,
        val event: String,
        val odds: Double?,
        val isLive: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Outcome) return false

            if (id != other.id) return false
            if (oldId != other.oldId) return false
            if (isSuspended != other.isSuspended) return false
            if (isInCompatible != other.isInCompatible) return false
            if (market != other.market) return false
            if (outcome != other.outcome) return false
            if (event != other.event) return false
            if (odds != other.odds) return false
            if (isLive != other.isLive) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + oldId.hashCode()
            result = 31 * result + isSuspended.hashCode()
            result = 31 * result + isInCompatible.hashCode()
            result = 31 * result + market.hashCode()
            result = 31 * result + outcome.hashCode()
            result = 31 * result + event.hashCode()
            result = 31 * result + (odds?.hashCode() ?: 0)
            result = 31 * result + isLive.hashCode()
            return result
        }

        override fun toString(): String {
            return "Outcome(id=$id, oldId=$oldId, isSuspended=$isSuspended, isInCompatible=$isInCompatible, market=$market, outcome=$outcome, event=$event, odds=$odds, isLive=$isLive)"
        }
    }

    /**
     * Presets are typed as List<Any>, so equality and hashing here rely on the elements' own
     * equals and hashCode.
     */
    class BetPresets(
        val arePresetsAccumulative: Boolean,
        val presets: List<Any>,
        val isMaxPresetEnabled: Boolean
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BetPresets) return false

            if (arePresetsAccumulative != other.arePresetsAccumulative) return false
            if (presets != other.presets) return false
            if (isMaxPresetEnabled != other.isMaxPresetEnabled) return false

            return true
        }

        override fun hashCode(): Int {
            var result = arePresetsAccumulative.hashCode()
            result = 31 * result + presets.hashCode()
            result = 31 * result + isMaxPresetEnabled.hashCode()
            return result
        }

        override fun toString(): String {
            return "BetPresets(arePresetsAccumulative=$arePresetsAccumulative, presets=$presets, isMaxPresetEnabled=$isMaxPresetEnabled)"
        }
    }

    /**
     * Tax and payout figures; its two doubles use compareTo in equals for the same NaN and
     * signed-zero consistency with hashCode as the enclosing class.
     */
    class BetInfo(
        val isTaxed: Boolean,
        val taxAmount: Double,
        val taxPercentage: Int,
        val totalPotentialWin: Double
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BetInfo) return false

            if (isTaxed != other.isTaxed) return false
            if (taxAmount.compareTo(other.taxAmount) != 0) return false
            if (taxPercentage != other.taxPercentage) return false
            if (totalPotentialWin.compareTo(other.totalPotentialWin) != 0) return false

            return true
        }

        override fun hashCode(): Int {
            var result = isTaxed.hashCode()
            result = 31 * result + taxAmount.hashCode()
            result = 31 * result + taxPercentage.hashCode()
            result = 31 * result + totalPotentialWin.hashCode()
            return result
        }

        override fun toString(): String {
            return "BetInfo(isTaxed=$isTaxed, taxAmount=$taxAmount, taxPercentage=$taxPercentage, totalPotentialWin=$totalPotentialWin)"
        }
    }

    /**
     * Three boost states: Disabled carries nothing, Enabled carries only startBoostRecent, and
     * Active carries the amount with current, next and maximum percentages. As data classes and a
     * data object they get generated equals, which Jalvedor.equals relies on when comparing
     * parlayBoost.
     */
    sealed interface ParlayBoost {
        data class Active(
            val amount: Double,
            val boostPercent: Int,
            val nextBoostPercent: Int,
            val maxBoostPercent: Int
        ) : ParlayBoost

        data object Disabled : ParlayBoost
        data class Enabled(val startBoostRecent: Int) : ParlayBoost
    }

    /**
     * Free-bet state: Disabled and TurnedOff carry no data, while TurnedOn holds the selected free
     * bet, the available list and the canBePlaced flag.
     */
    sealed interface FreeBetMode {
        data class TurnedOn(
            val selected: FreeBet,
            val available: List<FreeBet>,
            val canBePlaced: Boolean
        ) : FreeBetMode {
            data class FreeBet(
                val id: String,
                val amount: Double,
                val minBetOdd: Double?,
                val maxBetOdd: Double?,
                val expirationDate: Date?,
                val supportedTypes: List<BetType>
            )
        }

        data object Disabled : FreeBetMode
        data object TurnedOff : FreeBetMode
    }

    companion object {
        /**
         * Starting snapshot with no outcomes, every amount at 0.0, type SINGLE, and both parlay
         * boost and free-bet mode Disabled. With no outcomes, hasNoOutcomes and
         * areAllOutcomesSuspended are true, and totalStake and totalMinBet both come out 0.0.
         */
        fun empty() = Jalvedor(
            outcomes = emptyList(),
            type = BetType.SINGLE,
            totalOdds = 0.0,
            interdependentOutcomesExist = false,
            inactiveOutcomesExist = false,
            userBalance = 0.0,
            isPotentialWinLimitExceeded = false,
            minBet = 0.0,
            enteredAmount = 0.0,
            betPresets = BetPresets(
                arePresetsAccumulative = false,
                presets = emptyList(),
                isMaxPresetEnabled = false
            ),
            betInfo = BetInfo(
                isTaxed = false,
                taxAmount = 0.0,
                taxPercentage = 0,
                totalPotentialWin = 0.0
            ),
            parlayBoost = ParlayBoost.Disabled,
            freeBetMode = FreeBetMode.Disabled
        )
    }

    enum class BetType {
        SINGLE,
        MULTI;

        companion object BetTypeFactory {
            /**
             * Only codes 0 and 1 map to a type; any other code, such as 2 or -1, throws
             * IllegalArgumentException naming the code, so callers must expect that failure.
             */
            fun fromCode(typeCode: Int) =
                when (typeCode) {
                    0 -> SINGLE
                    1 -> MULTI
                    else -> throw IllegalArgumentException("Unknown bet type: $typeCode")
                }
        }
    }
}
