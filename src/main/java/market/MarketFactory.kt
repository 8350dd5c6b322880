/*
 * Declares two ways to build an event description from scoreboard input. The plain form takes only
 * the event id and start time. The extended form also takes the event's market data, lookups for
 * outcome selection, update and odds, a boosted flag and an optional outcome id builder.
 */
package market

import app.scoreboard.state.ScoreboardInput
import app.torteza.SportEventDescription
import app.ui.model.ListItem
import pm.tech.block.subs.sports.market.row.data.MarketResponse

interface MarketFactory {

    fun createMarket(input: ScoreboardInput, eventId: String, startAtMillis: Long): SportEventDescription

    /**
     * Extends createMarket with a boosted flag, three callbacks, market data and an outcome
     * builder.
     */
    fun createMarketWithCallbacks(
        input: ScoreboardInput,
        eventId: String,
        startAtMillis: Long,
        isBoosted: Boolean,
        isOutcomeSelected: (String) -> Boolean,
        isOutcomeUpdated: (String) -> Boolean,
        getOutcomeOdd: (String) -> MarketResponse.OutcomeOdd?,
        eventMarket: MarketResponse,
        marketIdentifier: ListItem.Outcome.Id.Builder?,
    ): SportEventDescription
}
