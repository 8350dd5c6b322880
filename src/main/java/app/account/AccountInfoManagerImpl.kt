/*
 * Caches the account info as raw JSON, both in storage and in a state flow, and refreshes it from
 * the API. A successful fetch saves the JSON to storage, pushes it into accountInfoFlow and stamps
 * lastRefreshTime. The lazily built accountInfoStateFlow then maps each new string to AccountInfo.
 * Non-forced refreshes are throttled by that timestamp. Clearing or restarting cancels any running
 * fetch and wipes the storage, the flow and the timestamp.
 */
package app.account

import account.session.AuthSessionStore
import app.platform.Clock
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult
import restart.Restartable

internal class AccountInfoManagerImpl : AccountInfoManager, Restartable {

    private val accountInfoApi: AccountInfoApi
    private val accountInfoStorage: AccountInfoStorage
    private val accountInfoSerializer: AccountInfoSerializer
    private val timeProvider: Clock
    private val authManager: AuthSessionStore

    /**
     * Millis of the last successful save, where 0 means never, so the next check treats the cache
     * as stale.
     */
    @Volatile
    private var lastRefreshTime: Long = 0
    /**
     * Holds the launched forced refresh, so a second forced call does not start a parallel fetch
     * and so clearing can cancel it.
     */
    private var refreshJob: Job? = null
    private val scope: CoroutineScope
    private val accountInfoFlow: MutableStateFlow<String?>
    /**
     * Built on first use and started eagerly in the manager's scope, so it keeps mapping the JSON
     * to AccountInfo even with no collectors. Equal strings are not re-emitted, so an identical
     * response is not deserialized again.
     */
    private val accountInfoStateFlow: StateFlow<AccountInfo?> by lazy {
        accountInfoFlow.map { json ->
            json?.let(::deserializeAccountInfo)
        }.stateIn(scope, SharingStarted.Eagerly, null)
    }

    constructor(
        accountInfoApi: AccountInfoApi,
        accountInfoStorage: AccountInfoStorage,
        accountInfoSerializer: AccountInfoSerializer,
        timeProvider: Clock,
        authManager: AuthSessionStore,
        scope: CoroutineScope,
    ) : super() {
        this.accountInfoApi = accountInfoApi
        this.accountInfoStorage = accountInfoStorage
        this.accountInfoSerializer = accountInfoSerializer
        this.timeProvider = timeProvider
        this.authManager = authManager
        this.scope = scope
        // Seeded from storage so the raw flow holds the cached JSON from the start.
        this.accountInfoFlow = MutableStateFlow(accountInfoStorage.getAccountInfoJson())
    }

    /**
     * Supplies its own main-thread scope, and the SupervisorJob keeps a failed refresh from
     * cancelling the scope for later ones.
     */
    constructor(
        accountInfoApi: AccountInfoApi,
        accountInfoStorage: AccountInfoStorage,
        accountInfoSerializer: AccountInfoSerializer,
        timeProvider: Clock,
        authManager: AuthSessionStore,
    ) : this(accountInfoApi, accountInfoStorage, accountInfoSerializer, timeProvider, authManager, CoroutineScope(
        Dispatchers.Main.immediate + SupervisorJob(),
    ))

    override fun getStoredAccountInfoJson(): String? {
        return accountInfoStorage.getAccountInfoJson()
    }

    /**
     * Reads storage rather than the flows and deserializes on every call, returning null when
     * nothing is stored.
     */
    override fun getAccountInfo(): AccountInfo? {
        return getStoredAccountInfoJson()?.let(::deserializeAccountInfo)
    }

    override fun accountInfoFlow(
        forceRefresh: Boolean,
        fetch: Boolean,
    ): StateFlow<AccountInfo?> {
        // All calls share one StateFlow in the manager's scope. It starts as null until the
        // mapping first emits, even when cached info exists.
        refreshAccountInfoAsync(forceRefresh)
        return accountInfoStateFlow
    }

    override fun clearAccountInfo() {
        // The running fetch is cancelled first so its response is not saved over the cleared
        // state.
        refreshJob?.cancel()
        refreshJob = null
        accountInfoStorage.saveAccountInfoJson(null)
        accountInfoFlow.value = null
        lastRefreshTime = 0L
    }

    override fun refreshAccountInfoAsync(
        forceRefresh: Boolean,
        silent: Boolean,
    ): StateFlow<String?> {
        // Only a forced call starts a fetch, and only when none is running; any other call just
        // returns the current flow.
        if (refreshJob?.isActive != true && forceRefresh) {
            refreshJob = scope.launch {
                refresh(forceRefresh)
            }
        }
        return accountInfoFlow
    }

    override suspend fun updateAccount(tokens: AuthTokens): MwResult<Unit, NetworkError<ApmError>> {
        // Uses the given tokens rather than the session, with no throttle or auth check, yet a
        // success still resets the refresh timer.
        val response = accountInfoApi.getAccountInfoWithTokens(tokens.token, tokens.accessToken)
        if (response is MwResult.SuccessResult) {
            saveAccountInfo(response.result)
        }
        return response.toUnitResult()
    }

    override suspend fun refresh(forceRefresh: Boolean): MwResult<Unit, NetworkError<ApmError>> {
        // A throttled call reports success without touching the network.
        if (!shouldRefresh(forceRefresh)) {
            return MwResult.SuccessResult(Unit)
        }
        // An unauthenticated session fails before any request is made.
        if (!authManager.isAuthenticated()) {
            val exception = IllegalStateException("User is not authorized")
            return MwResult.ErrorResult(NetworkError.UnexpectedError(exception))
        }
        val response = accountInfoApi.getAccountInfo()
        // Only a success is saved, so an error leaves the cached JSON and the timestamp as they
        // were.
        if (response is MwResult.SuccessResult) {
            saveAccountInfo(response.result)
        }
        return response.toUnitResult()
    }

    private fun deserializeAccountInfo(json: String): AccountInfo {
        return accountInfoSerializer.deserialize(json)
    }

    private fun saveAccountInfo(accountInfoJson: JsonElement) {
        val json = accountInfoJson.toString()

        accountInfoStorage.saveAccountInfoJson(json)
        accountInfoFlow.value = json
        lastRefreshTime = timeProvider.currentTimeMillis()
    }

    // Unless forced, the account info is fetched again only after 30 seconds.
    private fun shouldRefresh(forceRefresh: Boolean): Boolean {
        // Example: after a save at 100000, a check at 125000 gives 25000 and skips, while one at
        // 130001 gives 30001 and refreshes.
        return forceRefresh || (timeProvider.currentTimeMillis() - lastRefreshTime) > 30_000L
    }

    /**
     * A restart drops the stored account info, as signing out does.
     */
    override fun restart() {
        clearAccountInfo()
    }
}
