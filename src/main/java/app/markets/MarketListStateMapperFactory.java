/*
 * Builds a MarketListStateMapper from its Params together with a MarketAdapter.
 */
package app.markets;

import app.market.row.MarketAdapter;

public interface MarketListStateMapperFactory {
    MarketListStateMapper create(
            MarketListStateMapper.Params params,
            MarketAdapter adapter);
}
