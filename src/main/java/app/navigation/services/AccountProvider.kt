package app.navigation.services

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map

/**
 * The player's account as a casino web service page sees it: signed in or not, the session
 * token, and the account data as JSON.
 */
interface AccountProvider {

    fun getUserId(): String

    fun getAuthToken(): String?

    /** The account info, null while there is none. */
    val accountInfoFlow: StateFlow<*>

    /** Whether a player is signed in. */
    val authFlow: StateFlow<*>

    /** The account data as JSON, null while there is none. */
    val userData: String?

    val userToken: String? get() = getAuthToken()

    val isLoggedInFlow: Flow<Boolean> get() = authFlow.map { it == true }

    val userDataFlow: Flow<String?> get() = accountInfoFlow.map { userData }
}
