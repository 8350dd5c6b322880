package market;

import app.market.row.MarketAdapter;
import scoreboard.ScoreboardState;

public interface MarketProvider {

    /**
     * Builds the payload factory from the scoreboard state and the market adapter.
     */
    ConfirmPayloadFactoryImpl createMarketView(ScoreboardState state, MarketAdapter adapter);
}
