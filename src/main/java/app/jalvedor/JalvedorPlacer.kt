/*
 * Declares placing a bet on a jalvedor with an odds-acceptance flag; a failure is a general
 * message, a connection problem, or unaccepted changes.
 */
package app.jalvedor

import app.concurrency.Jalvedor
import pm.tech.network.MwResult

interface JalvedorPlacer {

    suspend fun placeBet(jalvedor: Jalvedor, acceptOddsChanges: Boolean): MwResult<Unit, PlaceBetResult>

    sealed interface PlaceBetResult {

        data class General(val message: String) : PlaceBetResult

        data object Connection : PlaceBetResult

        data object ChangesNotAccepted : PlaceBetResult
    }
}
