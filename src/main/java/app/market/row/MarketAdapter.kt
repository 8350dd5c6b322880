package app.market.row

import app.ui.model.ListItem
import pm.tech.block.subs.sports.market.row.data.MarketResponse

/** Turns a market's rows and header into the cells an event list shows. */
interface MarketAdapter {
    fun buildRowCells(
        marketId: Long,
        showOriginalPrice: Boolean,
        isMarketOutcomeSelected: (String) -> Boolean,
        isMarketOutcomeProcessing: (String) -> Boolean,
        getMarketOutcomePreviousPrice: (String) -> MarketResponse.OutcomeOdd?,
        row: MarketResponse.Item.Row,
        builder: ListItem.Outcome.Id.Builder?,
    ): List<ListItem>

    fun buildHeaderCells(header: List<String>): List<ListItem>
}
