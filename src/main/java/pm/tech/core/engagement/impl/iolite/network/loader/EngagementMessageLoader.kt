/*
 * Loads engagement pop-up messages for an authenticated user and publishes them on a shared flow.
 * Brand settings with per-contract limits are fetched while authenticated, retried every minute on
 * failure, and shared with a replay of one. Each refresh picks the popup type codes still under
 * their message limit, waits until one is out of cooldown, then fetches the next message for those
 * types and emits it. onShown records an attempt and schedules a delayed refresh, while logout
 * resets the rate limiter and cancels the pending job.
 */
package pm.tech.core.engagement.impl.iolite.network.loader

import account.session.AuthSessionStore
import android.accounts.NetworkErrorException
import app.platform.Clock
import app.platform.DefaultScope
import app.popup.PopUpApi
import engagement.EngagementLoader
import popup.PopupType
import java.util.concurrent.TimeUnit
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.retryWhen
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class EngagementMessageLoader(
    private val coroutineScope: CoroutineScope,
    private val workingContext: CoroutineContext,
    private val api: PopUpApi,
    private val authManager: AuthSessionStore,
    private val timeProvider: Clock,
) : EngagementLoader {

    /**
     * Uses Dispatchers.Default as the working context for refresh jobs.
     */
    constructor(
        coroutineScope: DefaultScope,
        api: PopUpApi,
        authManager: AuthSessionStore,
        timeProvider: Clock,
    ) : this(coroutineScope, Dispatchers.Default, api, authManager, timeProvider)

    /**
     * Has no replay, so a message emitted while nobody collects is dropped.
     */
    private val messages = MutableSharedFlow<DtoNextMessage>()
    /**
     * Holds the single pending refresh; each refresh cancels the previous one before replacing it.
     */
    private var authJob: Job? = null
    private var throttle: LoaderRateLimiter = LoaderRateLimiter()

    /**
     * Once true, later logins emit no new fetch and refresh relies on the value replayed by
     * shareIn.
     */
    private var fetched = false

    private val engagementFlow: SharedFlow<List<DtoBrandSettings.ContractLimits>> =
        authManager.authStatus
            .transformLatest { isAuth ->
                emitAll(
                    if (isAuth && !fetched) flow {
                        val mwState = api.fetchBrandSettings()
                        when (mwState) {
                            is MwResult.SuccessResult -> {
                                val settings = mwState.result
                                emit(settings.contractLimits)
                                fetched = true
                            }

                            is MwResult.ErrorResult -> {
                                val error: NetworkError<Unit> = mwState.result
                                throw NetworkErrorException("Impossible to fetch brand settings")
                            }
                        }
                    }.retryWhen { _, _ ->
                        delay(CHECK_FLOW_TIMEOUT)
                        // Always retries after a one-minute delay, so the fetch repeats until it
                        // succeeds or is cancelled.
                        true
                    }.catch {
                        // nothing to do
                    } else {
                        emptyFlow()
                    }
                )
            }.shareIn(coroutineScope, SharingStarted.Eagerly, 1)

    init {
        // Logging in starts an immediate refresh; logging out drops attempt counts so limits
        // restart from zero.
        coroutineScope.launch {
            authManager.authStatus.collect {
                if (it) {
                    refresh(reshowNeeded = false)
                } else {
                    throttle = LoaderRateLimiter() // reset all the caches
                    authJob?.cancel()
                }
            }
        }
    }

    override val nextMessages: MutableSharedFlow<DtoNextMessage>
        get() = messages

    internal fun refresh(reshowNeeded: Boolean) {
        authJob?.cancel()
        authJob = coroutineScope.launch(workingContext) {
            if (reshowNeeded) {
                // since another message has been shown, it means that the delay is applicable
                delay(CHECK_FLOW_TIMEOUT)
            }
            // Suspends until brand settings have been loaded at least once.
            val contracts = engagementFlow.first()
            val types = selectDueTypes(contracts)
            // With nothing due the job ends; only a later login or onShown starts another refresh.
            if (types.isEmpty()) return@launch
            var chosenTypes = filterAllowed(types, contracts)
            // Polls once a minute with the same types and contracts until some type leaves its
            // cooldown.
            while (chosenTypes.isEmpty()) {
                delay(CHECK_FLOW_TIMEOUT)
                chosenTypes = filterAllowed(types, contracts)
            }
            val msg = api.fetchNextMessage(chosenTypes)
            when (msg) {
                is MwResult.ErrorResult -> {
                    val error: NetworkError<Unit> = msg.result
                    delay(CHECK_FLOW_TIMEOUT)
                    // The new refresh replaces authJob and cancels this job, which has no work
                    // left.
                    refresh(reshowNeeded = false)
                }

                is MwResult.SuccessResult -> {
                    nextMessages.emit(msg.result)
                }
            }
        }
    }

    // to filter only allowed and non-throttled
    private fun filterAllowed(
        types: List<Int>,
        contracts: List<DtoBrandSettings.ContractLimits>,
    ): List<Int> {
        val res = mutableListOf<Int>()
        types.forEach { engagementTypeId ->
            val contract = contracts.find { it.contractId == engagementTypeId }
            // Types with no matching contract are skipped; a nextShowDelay of 30 seconds becomes
            // 30000 ms.
            val delayApplied = contract?.let {
                TimeUnit.SECONDS.toMillis(it.nextShowDelay)
            } ?: return@forEach
            val notInDelay = throttle.isWithinCooldown(engagementTypeId, delayApplied, timeProvider.currentTimeMillis())
            // A type is kept only when isWithinCooldown returns false.
            if (!notInDelay) res.add(engagementTypeId)
        }
        return res
    }

    /**
     * Keeps each PopupType code whose contract exists and whose attempt count is below
     * messageLimit, e.g. limit 3 keeps the type after 2 attempts but drops it after 3.
     */
    private fun selectDueTypes(contracts: List<DtoBrandSettings.ContractLimits>): List<Int> {
        return PopupType.entries
            .map { engagementType ->
                engagementType.code
            }
            .filter { id ->
                // filter based on the limits
                val limits = contracts.find { it.contractId == id }
                val limit = limits?.messageLimit ?: return@filter false
                throttle.getAttemptCount(id) < limit
            }
    }

    override fun onShown(engagementType: PopupType) {
        // Recording the attempt first lets the next selection count it, and reshowNeeded adds a
        // one-minute wait.
        throttle.recordAttempt(engagementType.code, timeProvider.currentTimeMillis())
        refresh(reshowNeeded = true)
    }

    companion object {
        /**
         * One minute in milliseconds, used for retry, polling and reshow delays.
         */
        private const val CHECK_FLOW_TIMEOUT = 60_000L
    }
}
