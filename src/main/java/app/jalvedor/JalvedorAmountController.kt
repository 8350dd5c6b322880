package app.jalvedor

import app.concurrency.Jalvedor
import kotlinx.coroutines.flow.MutableSharedFlow
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Sets the bet slip's stake: at once, after a delay (while the user types), or to the maximum the
 * backend allows. Failed changes go out on [amountFlow]; the changed slip goes to the slip blocks.
 */
interface JalvedorAmountController {

    val amountFlow: MutableSharedFlow<MwResult<Jalvedor, NetworkError<Unit>>>

    /** Sets the stake to the maximum. */
    suspend fun observe()

    suspend fun setAmount(amount: Double): MwResult<Jalvedor, NetworkError<Unit>>

    suspend fun setAmountWithDelay(amount: Double, delayMillis: Long)
}
