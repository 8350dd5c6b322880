package pm.tech.core.account.data.auth

import kotlinx.serialization.Serializable

/**
 * The session's tokens. token is the id token: sign-in and migration pass it as idToken.
 */
@Serializable
data class AuthTokens(
    val token: String,
    val accessToken: String,
    val refreshToken: String,
) {
    companion object {
        operator fun invoke(accessToken: String, idToken: String, refreshToken: String): AuthTokens =
            AuthTokens(token = idToken, accessToken = accessToken, refreshToken = refreshToken)
    }
}
