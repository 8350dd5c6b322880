/*
 * Models the bet slip state that the server returns, deserialized with kotlinx.serialization:
 * stake limits, preset amounts, active and inactive outcomes, tax, odds, potential win and user
 * balance. Each nested class mirrors a nested JSON object, and @SerialName binds every property to
 * its JSON key. Optional parts such as the parlay boost and free-bet mode are nullable with null
 * defaults, so they can be absent from the JSON.
 */
package pm.tech.block.subs.jalvedor_base.network

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Every property except parlayBoost and freeBetMode has no default, so JSON missing any of them
 * fails to decode instead of getting a fallback value.
 */
@Serializable
data class JalvedorResponse(

    @SerialName(value = "amount")
    val amount: Double,

    @SerialName(value = "betPresets")
    val betPresets: BetPresets,

    @SerialName(value = "betType")
    val betType: Int,

    @SerialName(value = "hasInterdependentOutcomes")
    val hasInterdependentOutcomes: Boolean,

    @SerialName(value = "inactiveOutcomes")
    val inactiveOutcomes: List<Outcome>,

    @SerialName(value = "isPotentialWinLimitReached")
    val isPotentialWinLimitReached: Boolean,

    @SerialName(value = "isTaxed")
    val isTaxed: Boolean,

    @SerialName(value = "minAmount")
    val minAmount: Double,

    @SerialName(value = "outcomes")
    val outcomes: List<Outcome>,

    @SerialName(value = "taxDeduction")
    val taxDeduction: Double,

    @SerialName("taxPercentage")
    val taxPercentage: Int,

    @SerialName(value = "totalOdds")
    val totalOdds: Double,

    @SerialName(value = "totalPotentialWin")
    val totalPotentialWin: Double,

    @SerialName(value = "userBalance")
    val userBalance: Double,

    @SerialName(value = "canBetBePlaced")
    val canBetBePlaced: Boolean,

    @SerialName(value = "parlayBoost")
    val parlayBoost: ParlayBoost? = null,

    @SerialName(value = "freeBetMode")
    val freeBetMode: FreeBetMode? = null
) {
    /**
     * Only isAvailable is required; the other fields fall back to false or zero, so a boost that
     * is not offered can arrive as just that flag.
     */
    @Serializable
    data class ParlayBoost(
        @SerialName(value = "isAvailable")
        val isAvailable: Boolean,
        @SerialName(value = "isActive")
        val isActive: Boolean = false,
        @SerialName(value = "amount")
        private val amount: Double = 0.0,
        @SerialName(value = "currentPercent")
        private val currentPercent: Int = 0,
        @SerialName(value = "nextStepPercent")
        private val nextStepPercent: Int = 0,
        @SerialName(value = "maxPercent")
        private val maxPercent: Int = 0
    ) {
        /**
         * The numeric fields are private constructor properties, which are still serialized, and
         * these getters expose them read-only under other names.
         */
        val amountValue get() = this.amount
        val currentPercentValue get() = this.currentPercent
        val maxPercentValue get() = this.maxPercent
        val nextStepPercentValue get() = this.nextStepPercent
    }

    /**
     * The JSON key "isEnabled" is read into isTurnedOn; when keys are missing, the mode defaults
     * to off, with no free bets and no selection.
     */
    @Serializable
    data class FreeBetMode(
        @SerialName(value = "isAvailable")
        val isAvailable: Boolean,
        @SerialName(value = "isEnabled")
        val isTurnedOn: Boolean = false,
        @SerialName(value = "availableFreeBets")
        val availableFreeBets: List<FreeBet> = emptyList(),
        @SerialName(value = "selectedFreeBet")
        val selectedFreeBet: FreeBet? = null,
    ) {

        /**
         * Only id, amount and appropriateBetTypes are required; a missing odds bound or expiration
         * date stays null.
         */
        @Serializable
        data class FreeBet(
            @SerialName(value = "id")
            val id: String,
            @SerialName(value = "amount")
            val amount: Double,
            @SerialName(value = "minBetOdd")
            val minBetOdd: Double? = null,
            @SerialName(value = "maxBetOdd")
            val maxBetOdd: Double? = null,
            @SerialName(value = "expirationDate")
            val expirationDate: ServerDateTime? = null,
            @SerialName(value = "appropriateBetTypes")
            val appropriateBetTypes: List<BetType>,
        ) {
            @Serializable(with = JalvedorFreeBetTypeAdapter::class)
            @Keep
            enum class BetType {
                @SerialName("Single Bet")
                SINGLE_BET,

                @SerialName("Multibet")
                MULTIBET,

                UNKNOWN,
            }
        }
    }

    /**
     * All three fields are required, and presets may be an empty list.
     */
    @Serializable
    data class BetPresets(
        @SerialName(value = "arePresetsAccumulative")
        val arePresetsAccumulative: Boolean,

        @SerialName(value = "isMaxPresetEnabled")
        val isMaxPresetEnabled: Boolean,

        @SerialName(value = "presets")
        val presets: List<Double>,
    )

    /**
     * The JSON "id" key is read into oldId. Odds are nullable and default to null when the key is
     * missing.
     */
    @Serializable
    data class Outcome(
        @SerialName(value = "id")
        val oldId: String,
        @SerialName(value = "eventName")
        val eventName: String,
        @SerialName(value = "isInterdependentWithOthers")
        val isInterdependentWithOthers: Boolean,
        @SerialName(value = "isLive")
        val isLive: Boolean,
        @SerialName(value = "isSuspendedOrDeleted")
        val isSuspendedOrDeleted: Boolean,
        @SerialName(value = "marketName")
        val marketName: String,
        @SerialName(value = "odds")
        val odds: Double? = null,
        @SerialName(value = "outcomeName")
        val outcomeName: String,
    )
}
