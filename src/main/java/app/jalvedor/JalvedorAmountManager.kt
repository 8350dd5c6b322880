/*
 * Sends bet amounts and max-amount requests through the service and routes each outcome: mapped
 * successes go to the relay and errors go to amountFlow. Three job fields hold the coroutine last
 * started by observe, setAmount and setAmountWithDelay. Each entry point joins or checks these
 * jobs before it starts, and the shared semaphore wraps every network call. Each entry point runs
 * in withContext over the caller's context, so it returns only after the child it launched has
 * finished.
 */
package app.jalvedor

import account.session.AuthSessionStore
import app.jalvedor.mapper.JalvedorResponseMapper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import jalvedor.api.JalvedorService
import kotlin.coroutines.coroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage

class JalvedorAmountManager(
    private val authManager: AuthSessionStore,
    private val tokenStorage: TokenStorage,
    private val relay: JalvedorRelay,
    private val api: JalvedorService,
    private val responseMapper: JalvedorResponseMapper,
    private val semaphore: Semaphore
) : JalvedorAmountController {

    private var pendingJob: Job? = null
    private var amountJob: Job? = null
    private var maxAmountJob: Job? = null

    /**
     * With no replay or buffer, emit suspends until each current collector takes the error, and an
     * error emitted with no collector is dropped.
     */
    override val amountFlow: MutableSharedFlow<MwResult<Jalvedor, NetworkError<Unit>>> = MutableSharedFlow()

    override suspend fun observe() = withContext(coroutineContext) {
        if (!isActive) return@withContext

        // Skips the fetch while a setAmount submission is still running.
        maxAmountJob?.takeIf { it.isActive }?.let {
            return@withContext
        }

        // A null job is skipped, and a job that has already finished returns at once.
        pendingJob?.join()
        amountJob?.join()

        amountJob = launch {
            // Release sits in finally so a failed or cancelled fetch still frees the semaphore.
            semaphore.acquire()
            try {
                fetchMaxAmount()
            } finally {
                semaphore.release()
            }
        }
    }

    override suspend fun setAmount(
        amount: Double
    ): MwResult<Jalvedor, NetworkError<Unit>> = withContext(coroutineContext) {
        // An inactive caller gets an error result rather than an exception.
        if (!isActive) {
            return@withContext MwResult.ErrorResult(
                NetworkError.UnexpectedError(IllegalStateException("JalvedorAmountManager is not active"))
            )
        }

        // All earlier delayed, fetch and immediate work must finish before the new amount is sent.
        pendingJob?.join()
        amountJob?.join()
        maxAmountJob?.join()

        // async is used so that submitAmount's result reaches the caller through await.
        val completion = async {
            semaphore.acquire()
            try {
                submitAmount(amount)
            } finally {
                semaphore.release()
            }
        }

        // Storing the job lets observe and setAmountWithDelay see that this submission is in
        // flight.
        maxAmountJob = completion

        completion.await()
    }

    override suspend fun setAmountWithDelay(
        amount: Double,
        delayMillis: Long
    ) {
        withContext(coroutineContext) {
            if (!isActive) {
                return@withContext
            }

            // A running request takes precedence over a delayed update.
            amountJob?.takeIf { it.isActive }?.let {
                return@withContext
            }

            maxAmountJob?.takeIf { it.isActive }?.let {
                return@withContext
            }

            pendingJob?.join()

            // The semaphore is held across the delay as well, so other guarded calls wait for the
            // delay plus the request.
            pendingJob = launch {
                semaphore.acquire()
                try {
                    delay(delayMillis.milliseconds)
                    submitAmount(amount)
                } finally {
                    semaphore.release()
                }
            }
        }
    }

    private suspend fun submitAmount(amount: Double): MwResult<Jalvedor, NetworkError<Unit>> {
        val result = when (val response = api.setBetAmount(
            token = tokenStorage.getToken(),
            amount = amount
        )) {
            is MwResult.SuccessResult -> MwResult.SuccessResult(responseMapper.map(response.result))
            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
        }

        // The same result is returned whichever channel it was published on.
        when (result) {
            is MwResult.SuccessResult -> relay.emit(result.result)
            is MwResult.ErrorResult -> amountFlow.emit(MwResult.ErrorResult(result.result))
        }

        return result
    }

    private suspend fun fetchMaxAmount() {
        // The resulting IllegalArgumentException is thrown inside observe's launch, so it fails
        // observe rather than emitting on amountFlow.
        require(authManager.isAuthenticated()) {
            "User must be authorized to set max amount"
        }

        when (val result = api.applyMaxBetAmount()) {
            is MwResult.SuccessResult -> relay.emit(responseMapper.map(result.result))
            is MwResult.ErrorResult -> amountFlow.emit(MwResult.ErrorResult(result.result))
        }
    }
}
