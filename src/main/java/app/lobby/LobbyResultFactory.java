/*
 * Combines a lobby events state with an outcome operation state into one
 * SportsEventsFeature.State.
 */
package app.lobby;

import app.jalvedor.outcome.OutcomeOperation;

import lobby.events.LobbyEventsFeature;
import lobby.events.SportsEventsFeature;

public interface LobbyResultFactory {
    SportsEventsFeature.State createResult(
            LobbyEventsFeature.State lobbyEvents,
            OutcomeOperation.State outcomeOperation
    );
}
