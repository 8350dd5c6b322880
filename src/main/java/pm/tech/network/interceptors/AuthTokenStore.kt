/*
 * Contract for reading, saving and clearing the three tokens; saveTokens returns the stored set.
 */
package pm.tech.network.interceptors

interface AuthTokenStore {

    data class AuthTokens(
        val token: String,
        val accessToken: String,
        val refreshToken: String,
    )

    fun saveTokens(token: String?, accessToken: String, refreshToken: String): AuthTokens

    fun getAuthTokens(): AuthTokens?

    fun clearTokens()
}
