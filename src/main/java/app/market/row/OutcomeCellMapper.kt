/*
 * Maps one outcome cell of a market response to a ListItem.Outcome for display. The public entry
 * passes every argument unchanged to the private builder. The builder derives four parts in turn:
 * the id with an optional path, a hint, a price with its change status, and a selectable state.
 * Selection, processing and previous price come from caller lambdas keyed by the outcome id, and
 * price strings are formatted only through the passed formatOdds.
 */
package app.market.row

import app.ui.model.ListItem
import app.ui.model.ListItem.Outcome
import pm.tech.block.subs.sports.market.row.data.MarketResponse

object OutcomeCellMapper {

    fun toOutcomeCell(
        outcome: MarketResponse.Item.Row.Cell.Outcome,
        eventId: Long,
        marketId: Long,
        showOriginalPrice: Boolean,
        isMarketOutcomeSelected: (String) -> Boolean,
        isMarketOutcomeProcessing: (String) -> Boolean,
        getMarketOutcomePreviousPrice: (String) -> MarketResponse.OutcomeOdd?,
        builder: Outcome.Id.Builder?,
        formatOdds: (String) -> String
    ): ListItem.Outcome {
        return buildOutcomeCell(
            outcome = outcome,
            eventId = eventId,
            marketId = marketId,
            showOriginalPrice = showOriginalPrice,
            isMarketOutcomeSelected = isMarketOutcomeSelected,
            isMarketOutcomeProcessing = isMarketOutcomeProcessing,
            getMarketOutcomePreviousPrice = getMarketOutcomePreviousPrice,
            builder = builder,
            formatOdds = formatOdds
        )
    }

    private fun buildOutcomeCell(
        outcome: MarketResponse.Item.Row.Cell.Outcome,
        eventId: Long,
        marketId: Long,
        showOriginalPrice: Boolean,
        isMarketOutcomeSelected: (String) -> Boolean,
        isMarketOutcomeProcessing: (String) -> Boolean,
        getMarketOutcomePreviousPrice: (String) -> MarketResponse.OutcomeOdd?,
        builder: Outcome.Id.Builder?,
        formatOdds: (String) -> String
    ): ListItem.Outcome {
        // The path is whatever the builder builds, or null when no builder is given.
        val id = Outcome.Id(
            id = outcome.id,
            idV2 = outcome.idV2,
            lineItemId = outcome.lineItemId,
            path = builder?.build(),
        )
        // A hint exists only when showTranslation is true (not false or null) and the translation
        // is non-empty; otherwise the hint is Hint.None.
        val hint = outcome.run {
            if (showTranslation == true && !translation.isNullOrEmpty()) Outcome.Hint.Exist(translation) else Outcome.Hint.None
        }

        // The original price is formatted only when showOriginalPrice is true and the outcome has
        // one; otherwise it is null. The current price is always formatted.
        val price = Outcome.Price(
            originalPrice = outcome.originalPrice.takeIf { showOriginalPrice }?.let { formatOdds(it.value) },
            priceChange = Outcome.Price.PriceChange(
                value = formatOdds(outcome.price.value),
                status = outcome.price.run {
                    // The previous price is looked up by outcome id. A positive comparison against
                    // it marks Increased, a negative one Decreased, and zero Stable, and each
                    // timed status carries the event and market ids.
                    val oldValue = getMarketOutcomePreviousPrice(outcome.id)
                    when {
                        MarketResponse.OutcomeOdd.compareValues(this, oldValue) > 0 -> Outcome.Price.PriceChange.Status.TimedStatus.Increased(
                            eventId,
                            marketId
                        )

                        MarketResponse.OutcomeOdd.compareValues(this, oldValue) < 0 -> Outcome.Price.PriceChange.Status.TimedStatus.Decreased(
                            eventId,
                            marketId
                        )

                        else -> Outcome.Price.PriceChange.Status.Stable
                    }
                }
            )
        )

        // This when has no else branch, so a new status value must be mapped here before the code
        // compiles.
        val state = when (outcome.status) {
            MarketResponse.OutcomeStatus.OPENED -> {
                // OPENED outcomes become Selected or Enabled, each carrying whether the outcome is
                // processing; every other listed status becomes Disabled without that flag.
                if (isMarketOutcomeSelected(id.id)) {
                    Outcome.State.Selected(isMarketOutcomeProcessing(id.id))
                } else {
                    Outcome.State.Enabled(isMarketOutcomeProcessing(id.id))
                }
            }

            MarketResponse.OutcomeStatus.SUSPENDED,
            MarketResponse.OutcomeStatus.REMOVED,
            MarketResponse.OutcomeStatus.UNKNOWN -> {
                Outcome.State.Disabled
            }
        }

        return ListItem.Outcome(
            id = id,
            price = price,
            hint = hint,
            state = state
        )
    }
}
