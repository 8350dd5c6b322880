/*
 * Fetches a shared jalvedor by token through SharedJalvedorApi and copies its outcomes and bet
 * type into OutcomeStore and JalvedorStore. loadJalvedor holds the semaphore for the whole request
 * and store update, and turns HTTP failures and exceptions into MwResult.ErrorResult. placeBets
 * runs only for a successful response that has a body.
 */
package app.elrevia

import app.concurrency.Semaphore
import kotlin.coroutines.cancellation.CancellationException
import jalvedor.JalvedorStore
import jalvedor.OutcomeStore
import pm.tech.block.subs.jalvedor_base.network.SharedJalvedorResponseV2
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage

class JalvedorRepository(
    private val tokenStorage: TokenStorage,
    private val semaphore: Semaphore,
    private val api: SharedJalvedorApi,
    private val manager: OutcomeStore,
    private val userInputManager: JalvedorStore
) : JalvedorLoader {

    /**
     * Loads a shared jalvedor by token into the local stores; one load runs at a time under the
     * semaphore.
     */
    override suspend fun loadJalvedor(token: String): MwResult {
        // The acquire sits outside the try, so if it throws, the finally block does not release a
        // permit that was never taken.
        semaphore.acquire()
        return try {
            val response = api.fetchSharedJalvedor(token)
            val body = response.body()
            // A successful response with a null body also takes the error branch, reporting the
            // response code.
            if (response.isSuccessful && body != null) {
                placeBets(body.outcomes, body.betType)
            } else {
                MwResult.ErrorResult(NetworkError.HttpError(Unit, response.code()))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the general Exception catch, which would otherwise
            // turn it into an error result and stop it from propagating.
            throw e
        } catch (e: Exception) {
            // Any other exception from the request or from filling the stores becomes an error
            // result instead of propagating.
            MwResult.ErrorResult(NetworkError.UnexpectedError(e))
        } finally {
            // The permit is released on success, on error results and on a thrown cancellation.
            semaphore.release()
        }
    }

    private suspend fun placeBets(
        list: List<SharedJalvedorResponseV2.Outcome>,
        type: SharedJalvedorResponseV2.BetType
    ): MwResult {

        // The token is cleared and retryFailed is called before any outcome is added, so both
        // happen even when the outcome list is empty.
        tokenStorage.setToken(null)
        manager.retryFailed()

        // Outcomes are added one at a time in list order. id and outcomeId both take outcome.id,
        // outcomeNumber takes the odds, and teamKeys is always empty.
        list.forEach { outcome ->
            manager.addOutcome(
                OutcomeStore.AddOutcome(
                    id = outcome.id,
                    outcomeId = outcome.id,
                    eventId = outcome.eventId,
                    sportId = outcome.sportId,
                    categoryId = outcome.categoryId,
                    sportKey = outcome.selectionParameters.sportKey,
                    sportName = outcome.selectionParameters.sportName,
                    categoryKey = outcome.selectionParameters.categoryKey,
                    categoryName = outcome.selectionParameters.categoryName,
                    tournamentKey = outcome.selectionParameters.tournamentKey,
                    tournamentName = outcome.selectionParameters.tournamentName,
                    date = outcome.selectionParameters.date,
                    competitorIds = outcome.competitorIds,
                    teamKeys = emptyList(),
                    marketName = outcome.marketName,
                    outcomeName = outcome.outcomeName,
                    outcomeNumber = outcome.odds,
                    eventStatus = outcome.outcomeStatus.value,
                    sogType = outcome.stage.value,
                    lineItemId = outcome.lineItemId,
                    marketStatus = outcome.marketStatus.value
                )
            )
        }

        // PARLAY and ONE_CUT both map to MultipleBet, and UNKNOWN falls back to SingleBet.
        // EDIT_BET yields null.
        val betTypeInput = when(type) {
            SharedJalvedorResponseV2.BetType.SINGLE_BET -> jalvedor.BetType.SingleBet
            SharedJalvedorResponseV2.BetType.PARLAY -> jalvedor.BetType.MultipleBet
            SharedJalvedorResponseV2.BetType.EDIT_BET -> null
            SharedJalvedorResponseV2.BetType.ONE_CUT -> jalvedor.BetType.MultipleBet
            SharedJalvedorResponseV2.BetType.UNKNOWN -> jalvedor.BetType.SingleBet
        }

        // For EDIT_BET the JalvedorStore is left unchanged, yet the outcomes stay added and the
        // result is still success.
        betTypeInput?.let { userInputManager.updateJalvedor(it) }
        return MwResult.SuccessResult(Unit)
    }
}
