package market;

import app.scoreboard.state.ScoreboardInput;
import app.torteza.SportEventDescription;
import app.ui.model.ListItem;

import kotlin.jvm.functions.Function1;

import pm.tech.block.subs.sports.market.row.data.MarketResponse;

public interface MarketFactory {

    SportEventDescription createMarket(ScoreboardInput input, String label, long startTime);

    /**
     * Extends createMarket with a boosted flag, three callbacks, market data and an outcome
     * builder.
     */
    SportEventDescription createMarketWithCallbacks(ScoreboardInput primary, String secondary, long tertiary, boolean boosted, Function1 competitor1, Function1 competitor2, Function1 competitor3, MarketResponse market, ListItem.Outcome.Id.Builder outcome);
}
