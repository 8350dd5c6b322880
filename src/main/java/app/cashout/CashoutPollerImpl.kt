/*
 * Polls the cash-out api for the most recently submitted bet id list and reports each bet's amount
 * keyed by bet id. submit pushes a list into a replaying shared flow, and observe restarts ticking
 * for every new non-empty list. pause and resume only flip a flag checked on each tick, so ticks
 * keep arriving while paused but no request is sent.
 */
package app.cashout

import app.platform.intervalTicks
import kotlinx.coroutines.flow.flatMapLatest
import cashout.CashoutApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.time.Duration.Companion.seconds
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class CashoutPollerImpl(
    private val config: CheckIntervalConfig,
    private val api: CashoutApi,
) : CashoutGateway {

    private var state = RunState.RUNNING
    /**
     * Replay of one lets an observer that starts after submit still get the last list.
     */
    private val listFlow = MutableSharedFlow<List<String>>(1)

    enum class RunState {
        PAUSED,
        RUNNING,
    }

    override fun pause() {
        state = RunState.PAUSED
    }

    override fun resume() {
        state = RunState.RUNNING
    }

    // Polls the api for the latest non-empty list on every tick while running
    override fun observe(): Flow<MwResult<Map<String, Double>, NetworkError<Unit>>> = listFlow
        .filter { it.isNotEmpty() }
        .flatMapLatest { list ->
            intervalTicks(config.checkIntervalDuration.inWholeMilliseconds, 0.seconds.inWholeMilliseconds)
                .filter { state == RunState.RUNNING }
                .map { api.fetchCashoutInfo(list) }
        }.map { result ->
            when (result) {
                is MwResult.SuccessResult -> MwResult.SuccessResult(
                    result.result.associate { it.betId to it.amount }
                )

                is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
            }
        }

    override suspend fun submit(list: List<String>) {
        listFlow.emit(list)
    }
}
