package app.jalvedor

import account.session.AuthSessionStore
import api3.IllegalStateWithMessage
import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.platform.intervalTicks
import jalvedor.api.JalvedorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.network.MwResult
import pm.tech.network.MwResult.ErrorResult
import pm.tech.network.MwResult.SuccessResult
import session.storage.TokenStorage

public class JalvedorManager internal constructor(
    private val relay: JalvedorRelay,
    private val api: JalvedorService,
    private val responseMapper: JalvedorResponseMapper,
    private val storage: TokenStorage,
    private val semaphore: Semaphore,
    internal val authManager: AuthSessionStore,
    private val coroutineScope: CoroutineScope,
) : JalvedorObserver {
    private val outputFlow = MutableSharedFlow<JalvedorObserver.PolledState>()
    private val updateChannel = MutableSharedFlow<JalvedorEvent>()
    /**
     * Passing null makes resolveState return before it reads jalvedorState.value, which is not yet
     * assigned while this initializer runs.
     */
    private val jalvedorState = MutableStateFlow<JalvedorState>(
        resolveState(null, authManager.isAuthenticated())
    )

    public constructor(
        jalvedorRelay: JalvedorRelay,
        jalvedorApi: JalvedorService,
        jalvedorResponseMapper: JalvedorResponseMapper,
        tokenStorage: TokenStorage,
        mutex: Semaphore,
        authManager: AuthSessionStore,
    ) : this(
        relay = jalvedorRelay,
        api = jalvedorApi,
        responseMapper = jalvedorResponseMapper,
        storage = tokenStorage,
        semaphore = mutex,
        authManager = authManager,
        coroutineScope = CoroutineScope(Job() + Dispatchers.Main.immediate),
    )

    init {
        // Runs after all property initializers, so both collectors start with assigned flows.
        startCollectingUpdates()
        startObservingJalvedor()
    }

    /**
     * No replay: states emitted while nothing collects are lost.
     */
    public override val updates: MutableSharedFlow<JalvedorObserver.PolledState> get() = outputFlow

    /**
     * Disabled replaces the active event. Loaded states then produce no ticks, and fetchIfEnabled
     * skips any request.
     */
    public override fun poll() {
        coroutineScope.launch {
            updateChannel.emit(JalvedorEvent.Disabled)
        }
    }

    public override fun startObserving(config: JalvedorObserver.ObservingConfig) {
        coroutineScope.launch {
            updateChannel.emit(JalvedorEvent.Enabled(config))
        }
    }

    public override fun cancel() {
        // The scope cannot restart, so later poll or startObserving calls launch nothing.
        coroutineScope.cancel()
    }

    private fun resolveState(isJalvedorEmpty: Boolean?, isAuthenticated: Boolean): JalvedorState {
        // A stored token keeps the manager out of NotAuthenticated even when the session reports
        // unauthenticated.
        return if (!isAuthenticated && storage.getToken().isNullOrBlank()) {
            JalvedorState.NotAuthenticated
        } else if (isJalvedorEmpty == null) {
            JalvedorState.Loading
        } else if (
            jalvedorState.value is JalvedorState.NotAuthenticated && isAuthenticated
        ) {
            JalvedorState.Loading
        } else {
            JalvedorState.Loaded(isJalvedorEmpty)
        }
    }

    private fun buildAvailabilityFlow(event: JalvedorEvent): Flow<Unit> {
        // transformLatest restarts the timer on every state change. An empty jalvedor polls at
        // config.updates and a non-empty one at config.poll. With 5000 ms, the first tick comes
        // after 5000 ms, then every 5000 ms.
        return jalvedorState.transformLatest { jalvedorState ->
            emitAll(
                when (jalvedorState) {
                    is JalvedorState.Loading -> flowOf(Unit)
                    is JalvedorState.Loaded -> {
                        if (event !is JalvedorEvent.Enabled) {
                            flowOf()
                        } else {
                            val interval = if (jalvedorState.isEmpty) {
                                event.config.updates
                            } else {
                                event.config.poll
                            }
                            intervalTicks(initialDelayMillis = interval, periodMillis = interval)
                        }
                    }
                    JalvedorState.NotAuthenticated -> flowOf()
                }
            )
        }
    }

    private suspend fun fetchIfEnabled(event: JalvedorEvent): MwResult<*, *> {
        return if (semaphore.isReady() && event.isEnabled) {
            api.getJalvedor(storage.getToken())
        } else {
            // IllegalStateWithMessage marks a skipped fetch; applyResult emits nothing for it.
            ErrorResult(
                IllegalStateWithMessage(
                    "Jalvedor is not fetched, updating outcomes, or jalvedor is disabled"
                )
            )
        }
    }

    private suspend fun applyResult(result: MwResult<*, *>) = when (result) {
        is SuccessResult<*> -> {
            // The success payload is expected to be a JalvedorResponse.
            relay.emit(responseMapper.map(result.result as JalvedorResponse))
            outputFlow.emit(JalvedorObserver.PolledState(true))
        }
        is ErrorResult<*> -> {
            if (result.result is IllegalStateWithMessage) {
                // no update when the fetch was skipped
            } else {
                outputFlow.emit(JalvedorObserver.PolledState(false))
            }
        }
    }

    private fun startObservingJalvedor() {
        coroutineScope.launch {
            authManager.getAuthStatus().combine(
                relay.jalvedorFlow().onStart<Jalvedor?> { emit(null) } // null start value lets combine emit before the first jalvedor
            ) { _, jalvedor ->
                if (jalvedor?.outcomes?.isEmpty() == true) {
                    // An empty jalvedor clears the stored token, so after logout the next state
                    // resolves to NotAuthenticated.
                    storage.setToken(null)
                }
                jalvedorState.emit(
                    resolveState(
                        jalvedor?.outcomes?.isEmpty(),
                        isAuthenticated = authManager.isAuthenticated(),
                    )
                )
            }.collect()
        }
    }

    private fun startCollectingUpdates() {
        coroutineScope.launch {
            // Equal events are dropped, so repeated startObserving with an equal config does not
            // restart polling.
            updateChannel
                .distinctUntilChanged()
                .transformLatest { event ->
                    /**
                     * Each new event restarts polling according to the current jalvedor state;
                     * every element of the availability flow triggers one fetch attempt.
                     */
                    emitAll(buildAvailabilityFlow(event).map { fetchIfEnabled(event) })
                }
                .collect { result ->
                    if (semaphore.isReady()) {
                        // results are applied only while the semaphore is ready
                        applyResult(result)
                    }
                }
        }
    }

    /**
     * Whether there is a slip to poll: none before a guest has a token, then loading until the first
     * slip, then loaded (empty or not).
     */
    private sealed interface JalvedorState {
        data object NotAuthenticated : JalvedorState
        data object Loading : JalvedorState
        data class Loaded(val isEmpty: Boolean) : JalvedorState
    }

    sealed interface JalvedorEvent {
        val isEnabled: Boolean get() = this is Enabled

        data class Enabled(val config: JalvedorObserver.ObservingConfig) : JalvedorEvent
        data object Disabled : JalvedorEvent
    }
}
