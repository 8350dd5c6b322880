/*
 * Combines an event view state with an outcome operation state into one markets view state.
 */
package app.markets;

import app.jalvedor.outcome.OutcomeOperation;

public interface MarketStateMapper {
    MarketsContract.ViewState map(
            EventViewContract.ViewState eventViewState,
            OutcomeOperation.State outcomeState);
}
