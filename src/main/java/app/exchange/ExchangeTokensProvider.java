/*
 * Builds a MigrationTokenExchanger from a TokenDataSource that fetches and refreshes tokens.
 */
package app.exchange;

import pm.tech.core.great.migration.MigrationTokenExchanger;

public interface ExchangeTokensProvider {

    MigrationTokenExchanger create(TokenDataSource tokenDataSource);
}
