/*
 * Declares the cash-out contract: callers request a cash-out, then watch per-bet processing flags
 * and outcomes, where success carries a bet id and failure a CashoutChange.
 */
package app.cashout

import kotlinx.coroutines.flow.Flow
import pm.tech.network.MwResult

interface CashoutRepository {

    fun getResults(): Flow<MwResult<String, CashoutChange>>

    suspend fun requestCashout(betId: String, amount: Double)

    fun getProcessingStates(): Flow<ProcessCashout>

    /** The cash-out feature's names for [getProcessingStates] and [getResults]. */
    fun observeCashoutProcessing(): Flow<ProcessCashout> = getProcessingStates()

    fun observeCashoutResults(): Flow<MwResult<String, CashoutChange>> = getResults()

    data class ProcessCashout(
        val betId: String,
        val isProcessing: Boolean,
    )

    sealed interface CashoutChange {
        data class OnCashoutChanged(val betId: String, val newAmount: Double) : CashoutChange
        // newAmount stays null when no amount is known, as after a transport error.
        data class Unknown(val betId: String, val newAmount: Double? = null) : CashoutChange
    }
}
