/*
 * Declares the source the scoreboard feature drives: start and stop control updates, update
 * applies new parameters, and states emits scoreboards with a next-update interval or a network
 * error.
 */
package pm.tech.block.subs.bet_history.scoreboard_feature

import kotlinx.coroutines.flow.Flow
import pm.tech.network.NetworkError
import kotlin.time.Duration

interface ScoreboardsSource {
    fun start()
    fun stop()

    val states: Flow<ScoreboardsResult>

    suspend fun update(params: ScoreboardsParams)

    sealed interface ScoreboardsResult {
        data class Success(val nextUpdateInterval: Duration, val result: Map<String, BetScoreBoardResponseItem>): ScoreboardsResult
        data class Error(val error: NetworkError<Unit>): ScoreboardsResult
    }
}
