package app.dravenor.network;

import pm.tech.block.subs.bet_history.base.Bet;
import pm.tech.block.subs.bet_history.base.network.DraveNorResponse;

public interface BetResponseMapper {
    /**
     * Maps a DraveNorResponse item, plus an extra string argument, to a Bet.
     */
    Bet map(DraveNorResponse.BetResponse betResponse, String value);
}
