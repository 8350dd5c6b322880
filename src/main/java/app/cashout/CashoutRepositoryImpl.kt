/*
 * Runs one cash-out request and broadcasts its progress and outcome through two shared flows.
 * requestCashout flags the bet as processing and sends the request with a trend filter from
 * settings. It then maps the api answer to a success bet id or a CashoutChange, emits that result,
 * and clears the flag.
 */
package app.cashout

import app.account.balance.BalanceManager
import app.alleto.CashoutSettingsStore
import app.cashout.CashoutRepository.CashoutChange
import app.cashout.CashoutRepository.ProcessCashout
import cashout.CashoutApi
import cashout.TrendFilter
import kotlinx.coroutines.flow.MutableSharedFlow
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutRequest
import pm.tech.block.subs.bet_history.cashout_feature.data.CashoutResult
import pm.tech.network.MwResult

class CashoutRepositoryImpl(
    private val cashoutSettingsStore: CashoutSettingsStore,
    private val api: CashoutApi,
    private val balanceManager: BalanceManager
) : CashoutRepository {

    /**
     * Replay of one gives a new observer the latest processing flag.
     */
    private val processingFlow = MutableSharedFlow<ProcessCashout>(replay = 1)
    /**
     * No replay or buffer: emit waits for current subscribers, and a result emitted with no
     * subscriber is lost.
     */
    private val resultFlow = MutableSharedFlow<MwResult<String, CashoutChange>>()

    override suspend fun requestCashout(betId: String, amount: Double) {
        processingFlow.emit(ProcessCashout(betId, true))

        val trendFilter = if (cashoutSettingsStore.isAnyTrendEnabled()) TrendFilter.Any else TrendFilter.Rise
        val cashoutRequest = CashoutRequest(amount, betId, trendFilter)

        val result: MwResult<String, CashoutChange> = when (val apiResult = api.requestCashout(cashoutRequest)) {
            is MwResult.ErrorResult -> MwResult.ErrorResult(CashoutChange.Unknown(betId))
            is MwResult.SuccessResult -> {
                val response = apiResult.result
                when (response.result) {
                    CashoutResult.Success -> {
                        // The balance is refreshed before the success result is emitted.
                        balanceManager.refresh()
                        // In case of success we are using betId from response
                        MwResult.SuccessResult(response.betId)
                    }
                    CashoutResult.NoAmount -> MwResult.ErrorResult(CashoutChange.Unknown(betId, response.amount))
                    // Among failures only this one takes the bet id from the response, along with
                    // its new amount.
                    CashoutResult.SumDoesNotMatch -> MwResult.ErrorResult(CashoutChange.OnCashoutChanged(response.betId, response.amount))
                    CashoutResult.TechnicalTimeout -> MwResult.ErrorResult(CashoutChange.Unknown(betId, response.amount))
                    CashoutResult.Unknown -> MwResult.ErrorResult(CashoutChange.Unknown(betId, response.amount))
                }
            }
        }

        // The result goes out before the flag is cleared, so listeners see the outcome while the
        // bet still reads as processing.
        resultFlow.emit(result)
        processingFlow.emit(ProcessCashout(betId, false))
    }

    override fun getProcessingStates(): MutableSharedFlow<ProcessCashout> = processingFlow
    override fun getResults(): MutableSharedFlow<MwResult<String, CashoutChange>> = resultFlow
}
