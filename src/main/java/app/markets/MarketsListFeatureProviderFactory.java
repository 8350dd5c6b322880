/*
 * Creates a MarketsListFeatureProvider from the MarketGroupsContract passed in as features.
 */
package app.markets;

import markets.groups.MarketGroupsContract;

public interface MarketsListFeatureProviderFactory {
    MarketsListFeatureProvider create(MarketGroupsContract features);
}
