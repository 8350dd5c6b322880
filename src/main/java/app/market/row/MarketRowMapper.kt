/*
 * Turns one market row into a list of UI items, one item per cell in the same order, and turns
 * header strings into header or space items. Label and placeholder cells map directly, and outcome
 * cells go to OutcomeCellMapper with this mapper's event id and odds formatting. Unknown cells
 * either throw or become a space, depending on strictMode.
 */
package app.market.row

import app.ui.model.ListItem
import app.ui.model.ListItem.Outcome
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import pm.tech.core.utils.sports.OddsFormatter

class MarketRowMapper(
    private val eventId: Long,
    private val strictMode: Boolean,
    private val oddsFormatter: OddsFormatter
) : MarketAdapter {

    /**
     * Passed to OutcomeCellMapper as a function reference, so the shared mapper can format prices
     * without holding the formatter itself.
     */
    private fun formatOdds(odds: String): String = oddsFormatter.formatOddsString(odds)

    override fun buildRowCells(
        marketId: Long,
        showOriginalPrice: Boolean,
        isMarketOutcomeSelected: (String) -> Boolean,
        isMarketOutcomeProcessing: (String) -> Boolean,
        getMarketOutcomePreviousPrice: (String) -> MarketResponse.OutcomeOdd?,
        row: MarketResponse.Item.Row,
        builder: Outcome.Id.Builder?
    ): List<ListItem> {
        // The index is the cell's position in the row, and it is recorded on the id builder for
        // outcome cells.
        return row.cells.mapIndexed { index, cell ->
            when (cell) {
                is MarketResponse.Item.Row.Cell.Label -> {
                    ListItem.Label(cell.translation)
                }
                MarketResponse.Item.Row.Cell.Placeholder -> {
                    ListItem.Placeholder("-.-")
                }
                is MarketResponse.Item.Row.Cell.Outcome -> {
                    // With no builder, subBuilder is null and the outcome id gets a null path.
                    val subBuilder = builder?.setCellIndex(index)
                    OutcomeCellMapper.toOutcomeCell(
                        outcome = cell,
                        eventId = eventId,
                        marketId = marketId,
                        showOriginalPrice = showOriginalPrice,
                        isMarketOutcomeSelected = isMarketOutcomeSelected,
                        isMarketOutcomeProcessing = isMarketOutcomeProcessing,
                        getMarketOutcomePreviousPrice = getMarketOutcomePreviousPrice,
                        builder = subBuilder,
                        formatOdds = this::formatOdds
                    )
                }
                MarketResponse.Item.Row.Cell.Unknown -> {
                    // In strict mode an unknown cell stops the whole mapping with
                    // IllegalStateException; otherwise it becomes a space, so the row still has
                    // one item per cell.
                    if (strictMode) {
                        error("Unknown cell type")
                    } else {
                        ListItem.Space
                    }
                }
            }
        }
    }

    override fun buildHeaderCells(header: List<String>): List<ListItem> {
        return header.map { headerCell ->
            if (headerCell.isEmpty()) {
                ListItem.Space
            } else {
                ListItem.Header(headerCell)
            }
        }
    }

    /**
     * Builds a lenient mapper: strictMode is false, so unknown cells become spaces instead of
     * throwing.
     */
    constructor(eventId: Long, oddsFormatter: OddsFormatter) :
            this(eventId = eventId, strictMode = false, oddsFormatter = oddsFormatter)
}
