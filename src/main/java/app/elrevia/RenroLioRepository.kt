/*
 * Fetches a jalvedor by code, stores the anonymous-user token from the response header, then maps
 * the body and emits it on the relay, all under one semaphore permit. A failed status or a missing
 * body becomes an HTTP error carrying the status code. Any exception becomes an unexpected error,
 * including one thrown by token storage, mapping or emitting, since those run inside the inner
 * try.
 */
package app.elrevia

import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage

class RenroLioRepository(
    private val jalvedorRelay: JalvedorRelay,
    private val jalvedorResponseMapper: JalvedorResponseMapper,
    private val tokenStorage: TokenStorage,
    private val semaphore: Semaphore,
    private val api: JalvedorApi
) : JalvedorManager {

    override suspend fun shareJalvedor(code: String): MwResult<Unit, NetworkError<Unit>> {
        // The permit is held for the whole fetch-and-submit sequence and always released afterwards.
        semaphore.acquire()
        return try {
            try {
                val response = api.fetchJalvedor(code)
                val body = response.body()
                // Both checks are needed because a successful response can still carry a null
                // body.
                if (response.isSuccessful && body != null) {
                    // The header may be missing, in which case a null token is passed to storage.
                    val token = response.headers()["x-anonymous-user-token"]
                    storeTokenAndSubmit(body, token)
                } else {
                    MwResult.ErrorResult(NetworkError.HttpError(Unit, response.code()))
                }
            } catch (e: Exception) {
                MwResult.ErrorResult(NetworkError.UnexpectedError(e))
            }
        } finally {
            semaphore.release()
        }
    }

    /**
     * Success is returned only after the token is saved and the jalvedor submitted.
     */
    private suspend fun storeTokenAndSubmit(response: JalvedorResponse, token: String?) = MwResult.SuccessResult(Unit).also {
        tokenStorage.setToken(token)
        submitJalvedor(response)
    }

    private suspend fun submitJalvedor(response: JalvedorResponse) {
        // The relay receives the mapped value, not the raw network response.
        val jalvedor = jalvedorResponseMapper.map(response)
        jalvedorRelay.emit(jalvedor)
    }
}
