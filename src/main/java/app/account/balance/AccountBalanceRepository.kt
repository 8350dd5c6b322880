/*
 * Keeps the account balance as raw JSON in a StateFlow seeded from storage, and exposes a lazily
 * built parsed view of it. Every fetch goes through refreshBalance, which on success writes the
 * JSON to storage and to the flow, then records the fetch time for both success and error. Fetches
 * are started by start, by the once-a-second poll that initialize begins, and by getBalanceFlow
 * with refresh set. The poll and getBalanceFlow skip launching while syncJob is still active. stop
 * cancels the start and sync jobs and clears the stored and in-memory balance.
 */
package app.account.balance

import account.session.AuthSessionStore
import app.platform.Clock
import android.app.Application
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.core.account.data.error.ApmError
import restart.RestartListener
import app.platform.AppInitializer

class AccountBalanceRepository(
    private val api: AccountBalanceApi,
    private val serializer: BalanceView,
    private val storage: EventsFeature,
    private val authManager: AuthSessionStore,
    private val timeProvider: Clock,
    private val scope: CoroutineScope,
) : BalanceManager, RestartListener, AppInitializer {

    /**
     * Supplies a main-dispatcher scope with a SupervisorJob, so a failing child coroutine does not
     * cancel its siblings such as the polling loop.
     */
    constructor(
        api: AccountBalanceApi,
        serializer: BalanceView,
        storage: EventsFeature,
        authManager: AuthSessionStore,
        timeProvider: Clock
    ) : this(
        api = api,
        serializer = serializer,
        storage = storage,
        authManager = authManager,
        timeProvider = timeProvider,
        scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()),
    )

    /**
     * Volatile because refreshBalance writes it and the poll loop reads it. Starting at 0 means
     * the first poll sees an elapsed time far above a minute.
     */
    @Volatile
    private var lastUpdateMillis: Long = 0L

    private var syncJob: Job? = null

    private var startJob: Job? = null

    /**
     * Seeded from storage so a saved balance is available before the first fetch finishes.
     */
    private val balanceState = MutableStateFlow<String?>(
        storage.readBalance()
    )

    override fun start() {
        startJob = scope.launch {
            refreshBalance()
        }
    }

    override fun stop() {
        startJob?.cancel()
        startJob = null
        syncJob?.cancel()
        syncJob = null
        // Clearing storage as well keeps a later instance from seeding its flow with the old
        // balance.
        storage.writeBalance(null)
        balanceState.value = null
    }

    override suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>> {
        val response = api.fetchBalances()
        if (response is MwResult.SuccessResult) {
            val raw = response.result.toString()
            storage.writeBalance(raw)
            balanceState.value = raw
        }
        val result: MwResult<AccountBalance, NetworkError<ApmError>> = when (response) {
            is MwResult.SuccessResult ->
                MwResult.SuccessResult(parseBalance(response.result.toString()))

            is MwResult.ErrorResult ->
                MwResult.ErrorResult(response.result)
        }
        // Set on errors too, so a failed fetch also holds off the poll for another minute.
        lastUpdateMillis = timeProvider.currentTimeMillis()
        return result
    }

    private fun parseBalance(json: String): AccountBalance = serializer.parse(json)

    // Checks every second and refreshes a signed-in user's balance once it is older than a minute
    fun startPolling() {
        scope.launch {
            while (true) {
                val now = timeProvider.currentTimeMillis()
                val elapsed = now - lastUpdateMillis
                // Example: last update at 10_000 and now 75_000 gives 65_000, which passes; 70_000
                // would not.
                if (elapsed > 60_000) {
                    // The != true check treats both a null job and a finished job as not busy.
                    if (syncJob?.isActive != true && authManager.isAuthenticated()) {
                        launchBalanceFetch()
                    }
                }
                // The loop never ends on its own; it stops only when its scope is cancelled.
                delay(1000)
            }
        }
    }

    override fun initialize(application: Application) {
        startPolling()
    }

    private fun launchBalanceFetch() {
        syncJob = scope.launch {
            refreshBalance()
        }
    }

    /**
     * Maps each raw JSON value through the serializer; a null balance, as after stop, stays null
     * rather than being parsed.
     */
    private val parsedBalance: StateFlow<AccountBalance?> by lazy {
        balanceState.map { it?.let { json -> parseBalance(json) } }
            .stateIn(scope, SharingStarted.Eagerly, null)
    }

    /**
     * The first call builds one eagerly started StateFlow in scope, which later calls share. It
     * starts at null until the first parse.
     */
    override fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?> =
        getBalanceFlow(refresh).let { parsedBalance }

    /**
     * Always returns the raw flow; a fetch is only a side effect, needing refresh set, a signed-in
     * user and no active sync.
     */
    fun getBalanceFlow(refresh: Boolean): StateFlow<String?> = balanceState.also {
        if (syncJob?.isActive != true && refresh && authManager.isAuthenticated()) {
            launchBalanceFetch()
        }
    }

}
