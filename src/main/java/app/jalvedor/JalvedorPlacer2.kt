/*
 * Places the bet under a semaphore, sending each outcome's odds keyed by `oldId`. Success
 * refreshes the balance and empties the relay. An HTTP error reloads the server's copy into the
 * relay and becomes a `PlaceBetResult`. Any other network error becomes `Connection`.
 */
package app.jalvedor

import app.account.balance.BalanceManager
import app.jalvedor.JalvedorPlacer.PlaceBetResult
import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import jalvedor.api.JalvedorService
import pm.tech.block.subs.jalvedor_feature.PlaceBetError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

class JalvedorPlacer2(
    private val semaphore: Semaphore,
    private val jalvedorMapper: JalvedorResponseMapper,
    private val api: JalvedorService,
    private val relay: JalvedorRelay,
    private val balanceManager: BalanceManager
) : JalvedorPlacer {

    override suspend fun placeBet(jalvedor: Jalvedor, acceptOddsChangesAutomatically: Boolean): MwResult<Unit, PlaceBetResult> {
        // Acquired before `try`, so `finally` releases only a permit that was actually taken, on
        // every return or exception.
        semaphore.acquire()
        try {
            // Outcomes without odds are skipped. If two outcomes share an `oldId`, the later one
            // wins: `oldId` 5 with odds 1.5, then 2.0, sends {5=2.0}.
            val bets = jalvedor.outcomes
                .mapNotNull { outcome ->
                    outcome.odds?.let { outcome.oldId to it.toDouble() }
                }.toMap()

            // Place-bet mode: 2 when odds changes are accepted automatically, otherwise 1
            val placeBetMode = if (acceptOddsChangesAutomatically) 2 else 1

            return when (val result = api.placeBet(placeBetMode, bets)) {
                is MwResult.SuccessResult -> {
                    balanceManager.refresh()
                    // The balance refreshes before the slip is cleared.
                    relay.emit(Jalvedor.empty())
                    MwResult.SuccessResult(result.result)
                }
                is MwResult.ErrorResult -> when (val error = result.result) {
                    is NetworkError.HttpError -> MwResult.ErrorResult(submitBet(error))
                    is NetworkError.NetworkFailure,
                    is NetworkError.UnexpectedError -> MwResult.ErrorResult(PlaceBetResult.Connection)
                }
            }
        } finally {
            semaphore.release()
        }
    }

    /**
     * A missing error body counts as a connection failure. If reloading the jalvedor fails, the
     * relay keeps its current slip.
     */
    private suspend fun submitBet(error: NetworkError.HttpError<PlaceBetError>): PlaceBetResult {
        // The nullable cast keeps a missing body as null, so the elvis returns `Connection`
        // instead of throwing.
        val placeBetError = error.body as PlaceBetError?
            ?: return PlaceBetResult.Connection

        // Reload the jalvedor from the server after a rejected placement
        (api.getJalvedor() as? MwResult.SuccessResult)?.let {
            relay.emit(jalvedorMapper.map(it.result))
        }

        return when {
            // A changed-odds flag wins over any message, and a null message becomes empty
            // `General` text.
            placeBetError.haveOddsChanged -> PlaceBetResult.ChangesNotAccepted
            else -> PlaceBetResult.General(placeBetError.message.orEmpty())
        }
    }
}
