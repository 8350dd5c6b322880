/*
 * Polls a scoreboard API on a timer for the most recently requested params and exposes the results
 * as a flow. Callers push params through update into a replaying shared flow, and states switches
 * to a fresh polling flow on each new params, cancelling the previous one. The start and stop
 * methods flip a shared flag that filters ticks instead of cancelling the stream. Successful
 * fetches carry the configured update interval, and errors pass through wrapped.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature

import kotlinx.coroutines.flow.flatMapLatest as switchMap
import app.platform.intervalTicks
import gardavia.BetScoreboardApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardsSource.ScoreboardsResult

internal class ScoreboardPoller private constructor(
    private val config: CheckIntervalConfig,
    private val api: BetScoreboardApi,
    private val interval: Duration,
) : ScoreboardsSource {

    /**
     * Fixes interval at one second, which is subtracted from updateInterval to get the tick
     * period.
     */
    constructor(
        config: CheckIntervalConfig,
        api: BetScoreboardApi,
    ) : this(config, api, 1.seconds)

    data class CheckIntervalConfig(val updateInterval: Duration)

    /**
     * replay = 1 keeps the last params, so a collector that starts after update still polls with
     * them.
     */
    private val updates = MutableSharedFlow<ScoreboardsParams>(replay = 1)

    /**
     * Being a getter, each access builds a new flow, so each collector runs its own polling loop.
     */
    override val states: Flow<ScoreboardsResult>
        get() = updates.switchMap { params ->
            pollUpdates(params)
                .map { res ->
                    when (res) {
                        is MwResult.SuccessResult -> ScoreboardsResult.Success(
                            nextUpdateInterval = config.updateInterval,
                            result = res.result,
                        )
                        is MwResult.ErrorResult -> ScoreboardsResult.Error(res.result)
                    }
                }
        }

    override fun start() {
        state = PollerState.RUNNING
    }

    override fun stop() {
        // Pausing only drops ticks; the ticker keeps running, so polling resumes on the next tick
        // after start.
        state = PollerState.PAUSED
    }

    override suspend fun update(params: ScoreboardsParams) {
        updates.emit(params)
    }

    /**
     * Tick period is updateInterval minus interval in milliseconds; for example, 5 s minus 1 s
     * gives 4000.
     */
    private suspend fun pollUpdates(
        params: ScoreboardsParams,
    ): Flow<MwResult<Scoreboards, NetworkError<Unit>>> {
        if (params.isEmpty()) {
            // No subscriptions => run nothing.
            return emptyFlow()
        }

        // Ticks are dropped while paused; each remaining tick triggers one fetch.
        return intervalTicks((config.updateInterval - interval).inWholeMilliseconds, 0)
            .filter { state == PollerState.RUNNING }
            .map { fetch(params) }
    }

    private suspend fun fetch(params: ScoreboardsParams): MwResult<Scoreboards, NetworkError<Unit>> {
        return api.fetchScoreboards(params)
    }

    private enum class PollerState { PAUSED, RUNNING }

    /**
     * Starts RUNNING, so polling begins without a call to start.
     */
    private var state = PollerState.RUNNING
}
