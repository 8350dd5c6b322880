package app.account

import kotlinx.coroutines.flow.StateFlow
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface AccountInfoManager {
    /**
     * The account info JSON as last stored, or null when none is stored.
     */
    fun getStoredAccountInfoJson(): String?

    fun getAccountInfo(): AccountInfo?

    /**
     * The stored account info and every later change. forceRefresh also starts a fetch.
     */
    fun accountInfoFlow(forceRefresh: Boolean = false, fetch: Boolean = false): StateFlow<AccountInfo?>

    fun account(): StateFlow<AccountInfo?> = accountInfoFlow()

    /** The same flow, under the name the web pages' account provider reads it by. */
    fun observeAccountInfo(forceRefresh: Boolean, fetch: Boolean): StateFlow<AccountInfo?> = accountInfoFlow(forceRefresh, fetch)

    /** The signed-in player's account number, empty when no account is stored. */
    fun getUserId(): String = getAccountInfo()?.number.orEmpty()

    /** The same flow, under the name some features read it by. */
    fun observe(): StateFlow<AccountInfo?> = accountInfoFlow()

    /** The same flow, under the name the cashier header reads it by. */
    fun observeAccountInfo(): StateFlow<AccountInfo?> = accountInfoFlow()

    fun clearAccountInfo()

    /**
     * Starts a fetch in the background when forceRefresh is set and none is running, and returns
     * the flow of stored JSON right away.
     */
    fun refreshAccountInfoAsync(forceRefresh: Boolean = false, silent: Boolean = false): StateFlow<String?>

    /**
     * Fetches the account info with the given tokens, whatever the session holds, and stores it.
     */
    suspend fun updateAccount(tokens: AuthTokens): MwResult<Unit, NetworkError<ApmError>>

    /**
     * Fetches and stores the account info. Without force, a fetch within 30 seconds of the last
     * one is skipped and reported as success.
     */
    suspend fun refresh(force: Boolean = false): MwResult<Unit, NetworkError<ApmError>>

    /**
     * Once the account's phone is confirmed by its code, the account is loaded again, so that it
     * shows the phone confirmed.
     */
    suspend fun setLoggedIn(isLoggedIn: Boolean) {
        if (isLoggedIn) refresh(force = true)
    }
}
