/*
 * Models a sports market response: a market with a status and header strings, whose items each
 * hold rows of cells. A cell is a label, a priced outcome, a placeholder or Unknown, and
 * CellSerializer picks which one. Both status enums carry integer codes and use their own
 * serializers. Odds stay as strings and are compared numerically, so a price can be checked
 * against an earlier one.
 */
package pm.tech.block.subs.sports.market.row.data

import androidx.annotation.Keep
import kotlinx.serialization.Serializable
import ig.CellSerializer
import ig.MarketStatusSerializer
import ig.OutcomeStatusSerializer

@Serializable
data class MarketResponse(
    val header: List<String>,
    val id: String,
    val isBoosted: Boolean,
    val isFastMarket: Boolean,
    val items: List<Item>,
    val status: MarketStatus,
    val translation: String,
    val type: Int,
    val period: Int,
    val subPeriod: Int? = null,
    val tradingType: Int,
) {

    /**
     * Because values has a default, an item payload without that field still decodes, as an empty
     * list.
     */
    @Serializable
    data class Item(
        val id: String,
        val rows: List<Row>,
        val values: List<Double> = emptyList(),
    ) {

        @Serializable
        data class Row(
            val cells: List<Cell>,
        ) {

            @Serializable(with = CellSerializer::class)
            sealed interface Cell {

                @Serializable
                data class Label(
                    val translation: String,
                ) : Cell

                /**
                 * Only price is a required odd; originalPrice may be null.
                 */
                @Serializable
                data class Outcome(
                    val id: String,
                    val idV2: String,
                    val lineItemId: String?,
                    val originalPrice: OutcomeOdd?,
                    val price: OutcomeOdd,
                    val showTranslation: Boolean?,
                    val status: OutcomeStatus,
                    val translation: String?,
                    val outcomeType: Int,
                    val values: List<Double> = emptyList(),
                ) : Cell

                @Serializable
                data object Placeholder : Cell

                @Serializable
                data object Unknown : Cell
            }
        }
    }

    @Serializable(with = MarketStatusSerializer::class)
    @Keep
    enum class MarketStatus(val value: Int) {
        UNKNOWN(0),
        OPENED(1),
        SUSPENDED(2),
        REMOVED(3),
    }

    @Serializable
    @JvmInline
    value class OutcomeOdd(val value: String) : Comparable<OutcomeOdd> {

        // Odds are compared numerically; if either value is not a number they count as equal.
        override fun compareTo(other: OutcomeOdd): Int =
            compareOdds(value.toDoubleOrNull(), other.value.toDoubleOrNull())

        private fun compareOdds(first: Double?, second: Double?): Int =
            if (first != null && second != null) first.compareTo(second) else 0

        /**
         * For example, current "2.0" against previous "1.5" gives a positive result, and a null
         * previous gives 0.
         */
        companion object {
            /** How [current] compares with the [previous] odd; with none before, it is unchanged (0). */
            fun compareValues(current: OutcomeOdd, previous: OutcomeOdd?): Int =
                if (previous == null) 0 else current.compareTo(previous)
        }
    }

    /**
     * Uses the same codes 0 to 3 as MarketStatus, but has its own serializer.
     */
    @Serializable(with = OutcomeStatusSerializer::class)
    @Keep
    enum class OutcomeStatus(val value: Int) {
        UNKNOWN(0),
        OPENED(1),
        SUSPENDED(2),
        REMOVED(3),
    }
}
