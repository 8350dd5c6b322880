/*
 * Keeps an Intercom hash in step with the user's authentication state and publishes it through a
 * shared flow. getHash watches the auth state: a change to authenticated runs refreshHash, and any
 * other state clears the hash. refreshHash reuses a hash already kept in shared preferences, or
 * else fetches one from the API. Fetched hashes and the cleared null pass through storeHash, which
 * emits to the flow, records an analytics event and writes to preferences on the IO dispatcher.
 */
package pm.tech.core.support_chat.intercom

import analytics.Analytics
import android.content.SharedPreferences
import androidx.core.content.edit
import account.session.AuthSessionStore
import app.event.AuthEvent
import intercom.IntercomApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.withContext
import pm.tech.network.MwResult

internal class IntercomHashManager(
    private val intercomHashApi: IntercomHashApi,
    private val sharedPreferences: SharedPreferences,
    private val authManager: AuthSessionStore,
    private val analytics: Analytics
) : IntercomApi {

    /**
     * Replay of one lets a late subscriber receive the most recent hash, or null after sign-out.
     */
    override val flow = MutableSharedFlow<String?>(replay = 1)

    init {
        flow.onSubscription {
            emit(loadStoredHash())
        }
        flow.onEach {
            analytics.track(AuthEvent.IntercomHashFetched(it != null))
        }
    }

    override suspend fun getHash() {
        // The comparison matches default equality, so only changes of state trigger work; getHash
        // stays suspended for as long as this collection runs.
        authManager.observeMwAuth().distinctUntilChanged { old, new -> old == new }.collect {
            // Anything other than true, including null, clears the hash.
            if (it == true) refreshHash() else storeHash(null)
        }
    }

    private suspend fun refreshHash() {
        // A stored hash is emitted and skips the fetch, so a new one is fetched only after
        // sign-out cleared it.
        loadStoredHash()?.let { flow.emit(it); return }

        val result = intercomHashApi.fetchHash()
        if (result is MwResult.SuccessResult) {
            storeHash(result.data.value)
        }
        // On failure, retry after a pause as long as the user is still authenticated.
        if (result is MwResult.ErrorResult) {
            delay(5000)
            if (authManager.isAuthenticated) {
                refreshHash()
            }
        }
    }

    private suspend fun loadStoredHash(): String? = withContext(Dispatchers.IO) {
        sharedPreferences.getString(HASH_KEY, null)
    }

    /**
     * Passing null to putString removes the key, so a cleared hash is not found by loadStoredHash
     * on the next sign-in.
     */
    private suspend fun storeHash(hash: String?) = withContext(Dispatchers.IO) {
        flow.emit(hash)
        analytics.track(AuthEvent.IntercomHashFetched(hash != null))
        sharedPreferences.edit {
            putString(HASH_KEY, hash)
        }
    }

    companion object {
        private const val HASH_KEY = "intercom_hash_key"
    }
}
