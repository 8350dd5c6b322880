/*
 * Makes a token store the source of session state. Reads and writes go straight to authStorage.
 * getAuthStatus shares one StateFlow of whether tokens are present. That flow starts eagerly in
 * the injected scope and is seeded from the stored tokens. signIn needs a stored token set and
 * replaces its access and refresh tokens. clearTokens and restart both save null.
 */
package account.session

import app.platform.DefaultScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import pm.tech.core.account.data.auth.AuthTokens
import restart.Restartable

class AuthRepository(
    private val authStorage: AuthTokensRepository,
    private val coroutineScope: CoroutineScope
) : AuthSessionStore, Restartable {

    // The cast selects the primary constructor instead of this one.
    constructor(
        authStorage: AuthTokensRepository,
        applicationCoroutineScope: DefaultScope
    ) : this(authStorage, applicationCoroutineScope as CoroutineScope)

    /**
     * Eager sharing subscribes at construction, and the synchronous initial read lets the
     * StateFlow hold the stored state before the first upstream emission.
     */
    private val tokensFlow = authStorage.getAuthStatus().map { it.hasTokens() }.stateIn(
        coroutineScope,
        SharingStarted.Eagerly,
        authStorage.getTokens().hasTokens(),
    )

    override fun isAuthenticated(): Boolean = authStorage.getTokens().hasTokens()


    override fun signIn(accessToken: String, refreshToken: String, token: String?): AuthTokens {
        // Throws "No tokens found" when nothing is stored or it fails to decode. With a stored
        // token "t1" and token = null, the result keeps "t1".
        val updatedTokens = checkNotNull(getTokens()) { "No tokens found" }.let { tokens ->
            tokens.copy(
                token = token ?: tokens.token,
                accessToken = accessToken,
                refreshToken = refreshToken
            )
        }
        saveTokens(updatedTokens)
        return updatedTokens
    }


    override fun getTokens(): AuthTokens? = authStorage.getTokens()

    override fun clearTokens() {
        saveTokens(tokens = null)
    }

    override fun saveTokens(tokens: AuthTokens?) {
        authStorage.saveTokens(tokens)
    }


    override fun getAuthStatus(): StateFlow<Boolean> {
        return tokensFlow
    }

    /**
     * A restart ends the session.
     */
    override fun restart() {
        clearTokens()
    }
}
