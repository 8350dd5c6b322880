package pm.tech.block.subs.jalvedor_v2.common.network

import kotlinx.serialization.Serializable
import pm.tech.network.serialisable.BigDecimalJson

/**
 * One selection of a bet to place (with the odds the user saw) or to price (with its stake). The
 * selection is named by its event and market parameters.
 */
@Serializable
data class BetPlacementOutcomeRequest(
    val eventId: String,
    val selectionParameters: SelectionParameters,
    val odds: BigDecimalJson? = null,
    val stake: BigDecimalJson? = null,
) {

    @Serializable
    data class SelectionParameters(
        val marketType: Int,
        val marketValues: List<String>,
        val period: Int,
        val subPeriod: Int?,
        val tradingType: Int,
        val outcomeType: Int? = null,
        val outcomeValues: List<String> = emptyList(),
        val eventGroup: Int? = null,
    )
}
