/*
 * Picks between a reactive Galvato subscription and long polling for outcome updates, and feeds
 * both into one shared event flow. initialize() combines network availability and app lifecycle:
 * when both allow it, subsFlow() connects, subscribes and yields Reactive or LongPolling, and that
 * result is written to subscriptionMode. observeSubscriptionMode() decodes reactive messages into
 * _outcomeEvents, while a 6 s loop calls fetchLongPoll() only in LongPolling mode. A 30 s
 * subscribe call sets activeFlag, which subsFlow() ANDs in, so a failed subscribe forces polling.
 * longPollKeys gates all three paths: an empty set stops polling and subscribe calls and drops the
 * reactive subscription after 15 s.
 */
package pm.tech.block.subs.outcome_reactive_subscription

import app.account.AccountInfoManager
import app.galvato.GalvatoClientDependencies
import app.galvato.DelegatingGalvatoClient
import app.galvato.TransportConfiguration
import app.network2.BaseUrlFlowProvider
import app.network2.NetworkAvailability
import app.network2.NetworkStatusProvider
import app.platform.DefaultScope
import app.platform.Status
import app.platform.Status.StatusValue
import app.platform.intervalTicks
import app.sse.ConnectionUiState
import app.sse.SseSubscription
import app.sse.client.SubscriptionStatus
import app.util.CallPolicy
import app.util.runWithOptionalTimeout
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonElement
import kotlin.time.Duration.Companion.seconds
import app.fingerprint.FingerprintProvider
import pm.tech.block.subs.outcome_reactive_subscription.OutcomeEventMapper
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import java.io.IOException

/**
 * Switches outcome updates between a reactive Galvato subscription and a long-polling fallback,
 * and publishes both through one event flow.
 */
class OutcomeReactiveSubscriptionImpl private constructor(
    private val accountInfoManager: AccountInfoManager,
    private val subscriptionManager: DelegatingGalvatoClient,
    private val applicationScope: DefaultScope,
    private val networkStatusProvider: NetworkStatusProvider,
    private val appLifecycleObserver: Status,
    private val outcomeEventMapper: OutcomeEventMapper,
    private val mirrorProvider: BaseUrlFlowProvider,
    private val fingerprintProvider: FingerprintProvider,
    private val api: ReactiveOutcomesApi,
) : OutcomeUpdates {
    /**
     * Public entry point: wraps the Galvato dependencies in a DelegatingGalvatoClient and passes
     * the concrete mapper as the OutcomeEventMapper.
     */
    constructor(
        accountInfoManager: AccountInfoManager,
        applicationScope: DefaultScope,
        dependencies: GalvatoClientDependencies,
        networkStatusProvider: NetworkStatusProvider,
        appLifecycleObserver: Status,
        outcomeEventMapperImpl: OutcomeEventMapperImpl,
        mirrorProvider: BaseUrlFlowProvider,
        fingerprintProvider: FingerprintProvider,
        api: ReactiveOutcomesApi,
    ) : this(
        accountInfoManager,
        DelegatingGalvatoClient(dependencies),
        applicationScope,
        networkStatusProvider,
        appLifecycleObserver,
        outcomeEventMapperImpl,
        mirrorProvider,
        fingerprintProvider,
        api,
    )

    /**
     * Starts true and is then driven by the subscribe call's result; while false, subsFlow() maps
     * to LongPolling even if the connection is subscribed.
     */
    private val activeFlag: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * Starts in LongPolling, so polling can run before any reactive connection is up.
     */
    private val subscriptionMode: MutableStateFlow<SubscriptionMode> = MutableStateFlow(SubscriptionMode.LongPolling)

    /**
     * Created with no replay and no buffer, so events emitted while nobody collects are dropped,
     * and emit suspends until every current collector has taken the event.
     */
    private val _outcomeEvents = MutableSharedFlow<OutcomeUpdates.OutcomeUpdateEvent>()

    /**
     * Outcome ids to track; the polling, subscribe and reactive paths all read this set.
     */
    private val longPollKeys: MutableStateFlow<Set<String>> = MutableStateFlow(emptySet())

    init {
        // Runs after the property initializers above, so every flow used by initialize() already
        // exists; the collectors start during construction, on applicationScope.
        initialize()
    }

    private fun subsFlow(): Flow<SubscriptionMode> = combine(
        accountInfoManager.accountInfo(),
        mirrorProvider.currentBaseUrlFlow,
        transform = { a, b -> a to b},
    ).map { (accountInfo, v) ->
        accountInfo?.number to v
    }.distinctUntilChanged { old, new ->
        val first: Pair<String?, String?> = old
        // A null account number or URL becomes the text "null", so two pairs with the same null
        // part and equal other part count as unchanged.
        val second: Pair<String?, String?> = new
        // Pairs are compared by their concatenated text
        "${first.first}${first.second}" == "${second.first}${second.second}"
    }.transformLatest { (i, v) ->

        val key: SseSubscription.Key = SseSubscription.Key(i ?: fingerprintProvider.fingerprint)

        // Inner combine: connected and keys present; middle: also SUBSCRIBED for this key; outer:
        // also activeFlag. All three must be true for Reactive.
        val flow = combine(
            combine(
                combine(
                    subscriptionManager.state.onStart {
                        // Registers the connection before the state is first collected;
                        // transformLatest cancels and re-runs this block whenever the account or
                        // base URL changes, so a new connection is added for the new pair.
                        subscriptionManager.addConnection(
                            TransportConfiguration(
                                baseUrl = v,
                                realToken = i,
                            ),
                        )
                    },

                    longPollKeys.transformLatest {
                        // A non-empty set emits false at once; an empty set emits true only after
                        // 15 s, and new keys arriving within that time cancel the pending
                        // emission. Example: keys cleared, refilled 10 s later, so the
                        // subscription stays.
                        emitAll(
                            flowOf(it.isEmpty()).onEach { if (it) delay(15_000) }
                        )
                    },
                    transform = { a, b -> a is ConnectionUiState.Connected && !b }
                ).distinctUntilChanged().onEach {
                    // Runs only on changes, because of distinctUntilChanged just above.
                    if (!it) {
                        // No connection, or no keys for 15 s, drops the subscription.
                        subscriptionManager.removeSubscription(key)
                    } else {
                        // Failures from activation are swallowed, so the combined flow keeps
                        // running.
                        runCatching { subscriptionManager.activateSubscription(key) }
                    }
                },
                subscriptionManager.addSubscription(key),
                transform = { a, b -> a && b == SubscriptionStatus.SUBSCRIBED },
            ).distinctUntilChanged(),
            activeFlag,
            transform = { a, b -> a && b },
        ).map { isActive ->
            when {
                isActive -> SubscriptionMode.Reactive(key)
                else -> SubscriptionMode.LongPolling
            }
        }

        emitAll(flow)
    }

    private fun observeSubscriptionMode() {
        applicationScope.launch {
            subscriptionMode
                .transformLatest {
                    // transformLatest cancels the previous subscription's message stream whenever
                    // the mode changes.
                    when (it) {
                        is SubscriptionMode.Reactive -> emitAll(
                            subscriptionManager.getSubscription(it.subscription)
                        )

                        // Polling mode yields no reactive messages; then only fetchLongPoll()
                        // feeds _outcomeEvents.
                        SubscriptionMode.LongPolling -> emitAll(emptyFlow<JsonElement>())
                    }
                }
                .collect { message ->
                    val decodedEvent = outcomeEventMapper.decodeEvent(message)
                    // The payload is null when the decoded event has no customizedOutcome.
                    _outcomeEvents.emit(
                        OutcomeUpdates.OutcomeUpdateEvent(
                            outcomeId = decodedEvent.outcomeId,
                            payload = decodedEvent.customizedOutcome?.let {
                                OutcomeUpdates.OutcomeUpdateEvent.Payload(
                                    marketStatus = it.marketStatus,
                                    outcomeStatus = it.outcomeStatus,
                                    price = it.price,
                                    lineItemId = it.lineItemId,
                                    eventStage = it.stage
                                )
                            }
                        )
                    )
                }
        }
    }

    /**
     * Value emitted by subsFlow() and held in subscriptionMode; Reactive carries the key whose
     * messages are read.
     */
    sealed interface SubscriptionMode {
        data class Reactive(val subscription: SseSubscription) : SubscriptionMode
        data object LongPolling : SubscriptionMode
    }


    private fun initialize() {

        /**
         * Observing network state and switching between Galvato connection mode
         * (requires internet access + app to be in opened state) & Long polling fallback mode
         */
        combine(
            networkStatusProvider.observeNetworkStatus(),

            appLifecycleObserver.state.transformLatest {
                // A CLOSED state reaches the combine only after 5 s; an OPENED state within that
                // time cancels it, so a brief close keeps the connection.
                if (it == StatusValue.CLOSED) {
                    emitAll(flowOf(it).onEach {
                        // 5 sec debounce for app states
                        delay(5000)
                    })

                } else {
                    emit(it)
                }
            },
            transform = { a, b -> a == NetworkAvailability.Available && b == StatusValue.OPENED }
        ).transformLatest {
            // True only with network Available and the app OPENED.
            if (it) {
                emitAll(subsFlow())
            } else {
                // Switches subscriptionMode to the long-polling fallback.
                subscriptionManager.disconnect()
                emit(SubscriptionMode.LongPolling)
            }
        }.onEach { subscriptionMode.value = it }.launchIn(applicationScope)

        /**
         * Long polling mode (6sec interval)
         */
        combine(
            6.seconds.intervalTicks(0.seconds),
            subscriptionMode,
            longPollKeys,
            transform = { _, a, b -> a to b },
        ).mapNotNull { (m, k) ->
            k.takeIf { it.isNotEmpty() && m == SubscriptionMode.LongPolling }
        }.onEach { keys ->
            runWithOptionalTimeout(CallPolicy.DEFAULT.copy(
                retryDelay = 10.seconds,
            )) {
                // Emits on each tick and also on any change of mode or keys, so switching to
                // LongPolling triggers an immediate fetch; each fetch is limited to 10 s.
                with(it) { execute(10.seconds) { fetchLongPoll(keys) } }
            }
        }.launchIn(applicationScope)

        observeSubscriptionMode()

        /**
         * Long polling subscribe call (30sec interval, deactivates on timeout)
         */
        applicationScope.launch {

            longPollKeys.transformLatest {
                if (it.isNotEmpty()) {
                    // Ticks at once and then every 30 s while keys exist; transformLatest stops
                    // the ticks when the set empties.
                    emitAll(30.seconds.intervalTicks(0.seconds))
                } else {
                    emitAll(emptyFlow<Unit>())
                }
            }.collect {
                runWithOptionalTimeout(CallPolicy.DEFAULT.copy(
                    retryDelay = 5.seconds,
                )) {
                    with(it) {

                        // The lambda passed beside the 5 s limit sets activeFlag false.
                        execute(5.seconds, { activeFlag.emit(false) }) {
                            // Reads the current key set at call time, not the value that triggered
                            // this tick.
                            api.subscribe(ReactiveOutcomesApi.SubscribeRequest(longPollKeys.value))
                                .apply {
                                    // On success activeFlag follows the server's success field;
                                    // any error result turns it false.
                                    when (this) {
                                        is MwResult.SuccessResult -> activeFlag.emit(result.success)
                                        is MwResult.ErrorResult -> activeFlag.emit(false)
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches one batch for the keys and emits one event per key, or throws IOException and leaves
     * retrying to the caller's policy.
     */
    private suspend fun fetchLongPoll(keys: Set<String>) {
        api.fetchBatch(ReactiveOutcomesApi.SubscribeRequest(keys))
            .apply {
                when (this) {
                    is MwResult.ErrorResult -> when (result) {
                        is NetworkError.HttpError -> if ((result as NetworkError.HttpError).code == 204) {
                            keys.forEach {
                                _outcomeEvents.emit(OutcomeUpdates.OutcomeUpdateEvent(it, null))
                            }
                        } else {
                            throw IOException("Unexpected HTTP status code: ${(result as NetworkError.HttpError).code}")
                        }

                        is NetworkError.NetworkFailure, is NetworkError.UnexpectedError -> {
                            throw IOException("Network error occurred")
                        }
                    }

                    is MwResult.SuccessResult -> {
                        // Each requested key emits exactly one event. Example: keys {a, b} with a
                        // result holding only a: a gets a payload and b gets null.
                        keys.forEach { value ->
                            _outcomeEvents.emit(
                                OutcomeUpdates.OutcomeUpdateEvent(
                                    value, result.find { it.id == value }?.let {
                                        OutcomeUpdates.OutcomeUpdateEvent.Payload(
                                            marketStatus = it.marketStatus,
                                            outcomeStatus = it.outcomeStatus,
                                            price = it.price,
                                            lineItemId = it.lineItemId,
                                            eventStage = it.eventStage,
                                        )
                                    }
                                )
                            )
                        }
                    }
                }
            }
    }
}
