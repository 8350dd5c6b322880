/*
 * Adapts the auth session store and the account info manager to AccountProvider. The user id, the
 * account flow and the stored account JSON come from the account manager, and the token and auth
 * status come from the session store.
 */
package app.webbridge

import kotlinx.coroutines.flow.StateFlow
import account.session.AuthSessionStore
import app.account.AccountInfoManager
import app.navigation.services.AccountProvider

class WebAccountProvider(
    private val authManager: AuthSessionStore,
    private val accountInfoManager: AccountInfoManager,
) : AccountProvider {

    override fun getUserId(): String {
        return accountInfoManager.getUserId()
    }

    override fun getAuthToken(): String? {
        // Null when the store holds no tokens.
        return authManager.getTokens()?.token
    }

    override val accountInfoFlow: StateFlow<*>
        get() = accountInfoManager.observeAccountInfo(true, true)
    override val authFlow: StateFlow<*>
        get() = authManager.getAuthStatus()

    override val userData: String?
        get() = accountInfoManager.getStoredAccountInfoJson()
}
