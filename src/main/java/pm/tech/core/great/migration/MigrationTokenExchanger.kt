/*
 * Turns a migration token into a signed-in session when no session exists yet. The token is read
 * from the data source and sent through ExchangeTokensApi, and the returned pair is passed to the
 * account manager. Only after that update succeeds are the tokens saved, the source token
 * refreshed and completion tracked. Any early return or failed result ends the call without saving
 * tokens.
 */
package pm.tech.core.great.migration

import app.account.AccountInfoManager
import account.session.AuthSessionStore
import analytics.Analytics
import app.event.AuthEvent
import app.exchange.TokenDataSource
import pm.tech.core.account.data.auth.AuthTokens
import app.migration.MigrationExchanger
import pm.tech.network.flatMap
import pm.tech.network.map
import pm.tech.network.onSuccess

internal class MigrationTokenExchanger(
    private val migrationTokenProvider: TokenDataSource,
    private val accountInfoManager: AccountInfoManager,
    private val authManager: AuthSessionStore,
    private val exchangeTokensApi: ExchangeTokensApi,
    private val analytics: Analytics,
) : MigrationExchanger {

    override suspend fun exchange() {
        // An existing session is never overwritten by migration tokens.
        if (authManager.isAuthenticated()) {
            return
        }

        // A null token means nothing to migrate, so even the MigrationPossible event is skipped.
        val migrationToken = migrationTokenProvider.fetchToken() ?: return

        analytics.track(AuthEvent.MigrationPossible)

        val updateAccInfoResult = exchangeTokensApi
            .exchangeToken(request = ExchangeTokensApi.Request(migrationToken))
            .map { response ->
                AuthTokens(
                    idToken = migrationToken,
                    accessToken = response.accessToken,
                    refreshToken = response.refreshToken,
                )
            }

        // Tokens are only stored once the account info has been updated successfully
        updateAccInfoResult
            .flatMap { tokens ->
                accountInfoManager.updateAccount(tokens).onSuccess {
                    authManager.saveTokens(tokens)
                    migrationTokenProvider.refreshToken()
                    analytics.track(AuthEvent.MigrationCompleted)
                }
            }
    }
}
