/*
 * Builds SportEventDescription values by mapping scoreboard input through ScoreboardAdapter and
 * attaching markets. createMarket gives an event with empty markets. createMarketWithCallbacks
 * turns every row of every item in a MarketResponse into a list of cells via MarketAdapter and
 * wraps those rows as loaded markets.
 */
package market

import kotlinx.collections.immutable.toImmutableList
import java.math.BigDecimal
import app.ui.model.ListItem
import app.market.row.MarketAdapter
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import scoreboard.ScoreboardAdapter
import app.scoreboard.state.ScoreboardInput
import app.torteza.EventMarkets
import app.torteza.SportEventDescription

class ConfirmPayloadFactoryImpl(
        private val scoreboardAdapter: ScoreboardAdapter,
        private val marketAdapter: MarketAdapter
) : ConfirmPayloadFactory {

    /**
     * Only the scoreboard is derived from the input; markets are set to EventMarkets.Empty.
     */
    override fun createMarket(scoreboardState: ScoreboardInput, eventId: String, time: Long): SportEventDescription =
            SportEventDescription(
                    eventId,
                    scoreboardAdapter.map(scoreboardState),
                    EventMarkets.Empty
            )

    /**
     * The three callbacks, time and forwardFeatureEnabled are passed unchanged to buildRowCells
     * for each row; this method does not call them itself.
     */
    override fun createMarketWithCallbacks(scoreboardState: ScoreboardInput,
                                           eventId: String,
                                           time: Long,
                                           forwardFeatureEnabled: Boolean,
                                           isMarketOutcomeSelected: (String) -> Boolean,
                                           isMarketOutcomeProcessing: (String) -> Boolean,
                                           getMarketOutcomePreviousPrice: (String) -> MarketResponse.OutcomeOdd?,
                                           response: MarketResponse,
                                           idBuilder: ListItem.Outcome.Id.Builder?): SportEventDescription {

        val scoreboard = scoreboardAdapter.map(scoreboardState)
        // Rows of all items are flattened into one list with one entry per row, in item then row
        // order, so items with 2 and 3 rows give 5 entries and item boundaries are lost. When
        // idBuilder is null, null is passed as the id and no indexes are set.
        val items = response.items.flatMapIndexed { itemIndex, item ->
            item.rows.mapIndexed { rowIndex, row ->
                marketAdapter
                        .buildRowCells(
                                time,
                                forwardFeatureEnabled,
                                isMarketOutcomeSelected,
                                isMarketOutcomeProcessing,
                                getMarketOutcomePreviousPrice,
                                row,
                                idBuilder?.setMarketItemIndex(itemIndex)?.setRowIndex(rowIndex)
                        )
                        .toImmutableList()
            }
        }.toImmutableList()

        // Loaded is used even when response.items is empty, which gives loaded markets with no
        // rows rather than EventMarkets.Empty.
        return SportEventDescription(
                eventId = eventId,
                scoreboard = scoreboard,
                markets = EventMarkets.Loaded(items)
        )
    }

}
