/*
 * Keeps the anonymous token in shared preferences under one key; getToken returns null until a
 * token is stored, and setToken writes asynchronously through apply.
 */
package session.storage

import android.content.SharedPreferences

internal class AnonymousTokenStore(
    private val appSharedPreferences: SharedPreferences
) : TokenStorage {

    companion object {
        private const val PS_ANONYMOUS_TOKEN = "anonymous_token"
    }

    override fun getToken(): String? {
        return appSharedPreferences.getString(PS_ANONYMOUS_TOKEN, null)
    }

    override fun setToken(token: String?) {
        appSharedPreferences
            .edit()
            .apply {
                // Putting a null token removes the key, so getToken returns null again.
                putString(PS_ANONYMOUS_TOKEN, token)
            }
            .apply()
    }
}
