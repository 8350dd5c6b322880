/*
 * Creates a SportEventBlockFactory from four collaborators passed together: the sport event info,
 * event view, scoreboard and outcome operation.
 */
package app.markets;

import app.jalvedor.outcome.OutcomeOperation;
import scoreboard3.ScoreboardFeature;
import sportevent2.SportEventInfoContract;

public interface SportEventBlockFactoryFactory {
    SportEventBlockFactory create(
            SportEventInfoContract sportEventInfo,
            EventViewContract eventView,
            ScoreboardFeature scoreboard,
            OutcomeOperation outcomeOperation);
}
