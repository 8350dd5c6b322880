package app.cashout

import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The cash-out offers of the bets last submitted, polled while resumed: each result maps a bet id
 * to the amount offered for it. The cash-out feature calls the members under their second names.
 */
interface CashoutGateway {

    fun pause()

    fun resume()

    fun observe(): Flow<MwResult<Map<String, Double>, NetworkError<Unit>>>

    suspend fun submit(list: List<String>)

    fun getCashouts(): Flow<MwResult<Map<String, Double>, NetworkError<Unit>>> = observe()

    suspend fun submitCashouts(betIds: List<String>) = submit(betIds)

    /** The screen stopped: the offers are not asked for until [observeAll]. */
    fun cashoutAll() = pause()

    fun observeAll() = resume()
}
