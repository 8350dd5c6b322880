/*
 * Implements MenuApi with OutcomeApi calls: a POST adds an outcome, and DELETE calls remove one
 * outcome, the inactive outcomes, or everything. Each request reads the stored token and runs
 * between semaphore.acquire and a release in finally. It returns only a Unit result. Successful
 * replies that carry a jalvedor go through JalvedorResponseMapper and are emitted on
 * JalvedorRelay, so observers get the new state that way. The add call may also save a token taken
 * from a response header.
 */
package app.jalvedor.outcome

import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult
import session.storage.TokenStorage
import kotlin.coroutines.cancellation.CancellationException

class JalvedorOutcomeRepository(
    private val outcomeApi: OutcomeApi,
    private val jalvedorRelay: JalvedorRelay,
    private val jalvedorResponseMapper: JalvedorResponseMapper,
    private val tokenStorage: TokenStorage,
    private val semaphore: Semaphore,
) : MenuApi {

    override suspend fun fetchMenu(
        outcomeId: String,
        lineItemId: String,
        viewType: ViewType
    ): MwResult<Unit, NetworkError<Unit>> {
        // The permit is taken before try, so finally releases only a permit that was actually
        // acquired. Every later path releases it, thrown errors included.
        semaphore.acquire()
        try {
            val token = tokenStorage.getToken()
            // The when has no else, so a new ViewType value won't compile until it gets the source
            // name sent as outcomeSource.
            val sourceName = when (viewType) {
                ViewType.SPORT_VIEW -> "sport_view"
                ViewType.EVENT_VIEW -> "event_view"
                ViewType.TOP_WIDGET -> "top_widget"
            }
            val response = outcomeApi.addOutcome(
                token = token,
                outcomeId = outcomeId,
                body = AddOutcomeRequestBody(lineItemId = lineItemId, outcomeSource = sourceName)
            )
            val body = response.body()
            // Only a 2xx with a body stores the token and relays the jalvedor.
            return if (response.isSuccessful && body != null) {
                // The lookup gives null when the header is absent. storeTokenAndRelay writes it
                // only if no token is stored yet.
                val newToken = response.headers()["x-anonymous-user-token"]
                storeTokenAndRelay(body, newToken)
            } else if (response.isSuccessful) {
                MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalArgumentException("Jalvedor is null")))
            } else {
                // A non-2xx reply, for example a 404, becomes an HttpError with that code, and
                // nothing is relayed.
                MwResult.ErrorResult(NetworkError.HttpError(Unit, response.code()))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return MwResult.ErrorResult(NetworkError.UnexpectedError(e))
        } finally {
            semaphore.release()
        }
    }

    override suspend fun fetchMenuById(outcomeId: String): MwResult<Unit, NetworkError<Unit>> {
        semaphore.acquire()
        try {
            val response = outcomeApi.getOutcome(
                token = tokenStorage.getToken(),
                outcomeId = outcomeId
            )
            // Only a success relays a jalvedor; an error result is returned as a unit result with
            // the stored jalvedor untouched.
            if (response is MwResult.SuccessResult) {
                relayJalvedor(response.result)
            }
            return response.toUnitResult()
        } finally {
            semaphore.release()
        }
    }

    override suspend fun fetchMenuItems(): MwResult<Unit, NetworkError<Unit>> {
        // The jalvedor is cleared right away, before the request is made
        jalvedorRelay.emit(Jalvedor.empty())

        // The empty emit above runs outside the semaphore, so observers see an empty jalvedor even
        // if this DELETE then fails.
        semaphore.acquire()
        try {
            val response = outcomeApi.createJalvedor(token = tokenStorage.getToken())
            return response.toUnitResult()
        } finally {
            semaphore.release()
        }
    }

    override suspend fun fetchMenuSections(): MwResult<Unit, NetworkError<Unit>> {
        semaphore.acquire()
        try {
            val response = outcomeApi.getInactiveOutcomes(
                token = tokenStorage.getToken()
            )
            if (response is MwResult.SuccessResult) {
                relayJalvedor(response.result)
            }
            return response.toUnitResult()
        } finally {
            semaphore.release()
        }
    }

    private suspend fun storeTokenAndRelay(response: JalvedorResponse, token: String?): MwResult<Unit, NetworkError<Unit>> {
        // A stored token is kept. The header token is saved only while none is stored, so later
        // calls send the token from the first successful add.
        if (tokenStorage.getToken() == null) {
            tokenStorage.setToken(token)
        }
        relayJalvedor(response)
        return MwResult.SuccessResult(Unit)
    }

    private suspend fun relayJalvedor(response: JalvedorResponse) {
        // The relay only ever receives mapped Jalvedor values, never the raw network response.
        jalvedorRelay.emit(jalvedorResponseMapper.map(response))
    }
}
