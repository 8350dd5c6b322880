/*
 * A function object that looks up an outcome's odd by id in the shared lazy odds map, returning
 * null when the id is absent.
 */
package app.lobby

import pm.tech.block.subs.sports.market.row.data.MarketResponse.OutcomeOdd

class OutcomeOddFunction(
    private val oddsMap: Lazy<Map<String, OutcomeOdd>>,
) : Function1<String, OutcomeOdd?> {

    override fun invoke(outcomeId: String): OutcomeOdd? {
        return MarketRowPresenter.oddsMap(oddsMap)[outcomeId]
    }
}
