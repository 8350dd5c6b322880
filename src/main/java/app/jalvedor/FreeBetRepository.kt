/*
 * Sends the free-bet toggle and the free-bet selection to the jalvedor service, one request at a
 * time under the betslip semaphore. On success the response is mapped and emitted to the relay
 * before the call returns, and on error the network error is handed back as it came.
 */
package app.jalvedor

import jalvedor.api.JalvedorService
import app.concurrency.JalvedorRelay
import core.BetslipSemaphore
import kotlinx.coroutines.sync.withPermit
import app.jalvedor.mapper.JalvedorResponseMapper
import pm.tech.block.subs.jalvedor_feature.network.EnableFreeBetRequest
import pm.tech.block.subs.jalvedor_feature.network.SelectFreeBetIdRequest
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class FreeBetRepository(
    private val semaphore: BetslipSemaphore,
    private val relay: JalvedorRelay,
    private val responseMapper: JalvedorResponseMapper,
    private val api: JalvedorService
) : FreeBetGateway {

    override suspend fun enableFreeBet(enable: Boolean): MwResult<Unit, NetworkError<Unit>> {
        // The permit is held until the relay emit finishes, so no other request under this
        // semaphore can start between the response and its emit.
        semaphore.withPermit {
            val request = EnableFreeBetRequest(enable)

            return when (val response = api.enableFreeBetMode(request)) {
                is MwResult.SuccessResult -> {
                    relay.emit(responseMapper.map(response.result))
                    // The response body is dropped here; callers get the new jalvedor from the
                    // relay.
                    MwResult.SuccessResult(Unit)
                }

                is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
            }
        }
    }

    override suspend fun selectFreeBetId(freeBetId: String): MwResult<Unit, NetworkError<Unit>> {
        semaphore.withPermit {
            val request = SelectFreeBetIdRequest(freeBetId)

            // An error result is rewrapped around the same NetworkError only to change the success
            // type to Unit.
            return when (val response = api.selectFreeBet(request)) {
                is MwResult.SuccessResult -> {
                    relay.emit(responseMapper.map(response.result))
                    MwResult.SuccessResult(Unit)
                }

                is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
            }
        }
    }
}
