/*
 * Builds a ConfirmPayloadFactoryImpl from a scoreboard StateMapper and a market row adapter.
 */
package market;

import app.market.row.MarketAdapter;
import app.scoreboard.state.StateMapper;

public interface MarketProvider {

    ConfirmPayloadFactoryImpl createMarketView(StateMapper state, MarketAdapter adapter);
}
