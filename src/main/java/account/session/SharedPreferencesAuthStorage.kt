/*
 * Stores auth tokens as one JSON string under a single preferences key. Reads yield null when the
 * key is absent or decoding fails. Saving uses a nullable serializer, so null is written as JSON
 * null rather than removing the key. getAuthStatus re-reads on each change to the key and emits
 * the current value first.
 */
package account.session

import android.content.SharedPreferences
import androidx.core.content.edit
import app.util.observePreference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json
import pm.tech.core.account.data.auth.AuthTokens

class SharedPreferencesAuthStorage(
    private val appSharedPreferences: SharedPreferences,
    private val json: Json
) : AuthTokensRepository {
    companion object {
        private const val TOKENS_KEY = "auth_token"
    }

    override fun getTokens(): AuthTokens? {
        return appSharedPreferences.getString(TOKENS_KEY, null)?.let { encodedTokens ->
            runCatching {
                // A stored JSON null, written by saveTokens(null), does not decode into
                // AuthTokens, so getOrNull turns it into null.
                json.decodeFromString(AuthTokens.serializer(), encodedTokens)
            }.getOrNull()
        }
    }

    override fun saveTokens(tokens: AuthTokens?) {
        // The core-ktx edit block applies asynchronously by default.
        appSharedPreferences.edit {
            putString(TOKENS_KEY, json.encodeToString(AuthTokens.serializer().nullable, tokens))
        }
    }

    override fun getAuthStatus(): Flow<AuthTokens?> {
        return appSharedPreferences.observePreference(key = TOKENS_KEY)
            .map { getTokens() }
            .onStart { emit(getTokens())  }
    }
}
