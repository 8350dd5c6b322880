/*
 * Resolves a four-index path into a list of market responses and builds the OutcomeInfo that a
 * SwitchOutcome command carries. Market-level fields come from the response, market values come
 * from the item, and the rest comes from the outcome cell.
 */
package app.jalvedor.outcome

import app.ui.model.ListItem
import pm.tech.block.subs.sports.market.row.data.MarketResponse

fun List<MarketResponse>.toJalvedorSelection(
    path: ListItem.Outcome.Id.Path
): OutcomeOperation.OutcomeCommand.SwitchOutcome.OutcomeInfo? {
    val marketResponse = getOrNull(path.marketIndex) ?: return null
    val item = marketResponse.items.getOrNull(path.marketItemIndex) ?: return null
    val row = item.rows.getOrNull(path.rowIndex)
    // A missing row, a missing cell, or a cell that is not an Outcome all return null, the same as
    // a bad market or item index.
    val outcome = row?.cells?.getOrNull(path.cellIndex) as? MarketResponse.Item.Row.Cell.Outcome ?: return null
    // The source is always EVENT_VIEW, and oldId is the id the feature later checks against its
    // selection.
    return OutcomeOperation.OutcomeCommand.SwitchOutcome.OutcomeInfo(
        oldId = outcome.id,
        id = outcome.idV2,
        lineItemId = outcome.lineItemId,
        marketType = marketResponse.type,
        marketValues = item.values.map { it.toString() },
        period = marketResponse.period,
        subPeriod = marketResponse.subPeriod,
        outcomeType = outcome.outcomeType,
        outcomeValues = outcome.values.map { it.toString() },
        marketTranslation = marketResponse.translation,
        odds = outcome.price.value.toDouble(),
        tradingType = marketResponse.tradingType,
        outcomeTranslation = outcome.translation,
        outcomeStatus = outcome.status.value,
        outcomeSource = ViewType.EVENT_VIEW,
    )
}
