/*
 * Models a shared bet response with a stake amount, a bet type and the outcomes it covers, decoded
 * through kotlinx.serialization. Each outcome carries its odds, identifiers, trading statuses and
 * event stage, plus a nested selection of integer codes and numeric value lists. The bet type is
 * decoded by the custom serializer declared at the end.
 */
package pm.tech.block.subs.jalvedor_base.network

import kotlinx.serialization.Serializable
import pm.tech.block.subs.jalvedor_v2.common.network.TradingEventStage
import pm.tech.block.subs.jalvedor_v2.common.network.TradingStatus
import pm.tech.network.serialisable.BigDecimalJson
import serialization.NamedEnumSerializer

@Serializable
data class SharedJalvedorResponseV2(
    val amount: Double,
    val outcomes: List<Outcome>,
    val betType: BetType,
) {
    /**
     * Outcome status and market status are kept as separate fields, so each can be read on its
     * own.
     */
    @Serializable
    data class Outcome(
        val id: String,
        val odds: BigDecimalJson,
        val eventId: String,
        val selectionParameters: MarketSelection,
        val eventName: String,
        val marketName: String,
        val outcomeName: String,
        val outcomeStatus: TradingStatus,
        val marketStatus: TradingStatus,
        val stage: TradingEventStage,
        val sportId: String,
        val categoryId: String,
        val lineItemId: String,
        val competitorIds: List<String>,
        ) {
        @Serializable
        data class MarketSelection(
            val marketType: Int,
            val marketValues: List<Double>,
            val period: Int,
            val subPeriod: Int,
            val tradingType: Int,
            val outcomeType: Int,
            val outcomeValues: List<Double>,
        )
    }

    /**
     * Decoding of this enum goes through BetTypeEnumSerializer rather than the default enum
     * serializer.
     */
    @Serializable(with = BetTypeEnumSerializer::class)
    enum class BetType {
        SINGLE_BET,
        PARLAY,
        EDIT_BET,
        ONE_CUT,
        /**
         * The serializer below names this entry as its fallback, so removing or renaming it breaks
         * that serializer.
         */
        UNKNOWN,
    }

    // Falls back to UNKNOWN for bet types it does not recognise
    class BetTypeEnumSerializer : NamedEnumSerializer<BetType>(BetType.entries.toTypedArray(), BetType.UNKNOWN)
}
