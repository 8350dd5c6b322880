/*
 * Sends the chosen bet mode to the Jalvedor service, with each call made while holding a permit
 * from the given semaphore. On success it publishes the mapped response on the relay. The caller
 * receives only success or the error.
 */
package app.jalvedor

import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import jalvedor.api.JalvedorModes
import jalvedor.api.JalvedorService
import kotlinx.coroutines.sync.withPermit
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage

class JalvedorSubmitter(
    private val tokenStorage: TokenStorage,
    private val semaphore: Semaphore,
    private val relay: JalvedorRelay,
    private val responseMapper: JalvedorResponseMapper,
    private val api: JalvedorService,
) : CashierV2View {

    override suspend fun submit(type: CashierV2View.BetMode): MwResult<Unit, NetworkError<Unit>> {
        // The token read, the request and the relay emission all run under one permit, so a submit
        // holds its permit until its emission is done.
        return semaphore.withPermit {
            val token = tokenStorage.getToken()
            // SINGLE_BET is sent as firstMode's value and MULTI_BET as secondMode's value.
            val typeValue: JalvedorModes = when (type) {
                CashierV2View.BetMode.SINGLE_BET -> JalvedorModes.firstMode
                CashierV2View.BetMode.MULTI_BET -> JalvedorModes.secondMode
            }
            val response = api.setJalvedorType(token, typeValue.value)
            // Only a success reaches the relay; an error is returned without emitting anything.
            if (response is MwResult.SuccessResult) {
                relay.emit(responseMapper.map(response.result))
            }
            // The response payload is dropped. The error is rewrapped in a new ErrorResult so it
            // fits the Unit success type.
            when (response) {
                is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
                is MwResult.SuccessResult -> MwResult.SuccessResult(Unit)
            }
        }
    }
}
