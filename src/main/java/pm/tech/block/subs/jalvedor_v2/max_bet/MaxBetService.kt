/*
 * Computes the maximum allowed bet for the current selection. It reads the stored user input and
 * the locally held outcome list, and maps each outcome into a placement request. It then sends
 * these with the chosen bet type to MaxBetApi. The reply is reduced to a plain BigDecimal, or null
 * when there is no input, no outcomes or a failed call.
 */
package pm.tech.block.subs.jalvedor_v2.max_bet

import java.math.BigDecimal
import app.jalvedor.data.JalvedorLocalSource
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.network.MwResult
import pm.tech.network.serialisable.BigDecimalJson
import jalvedor.input.JalvedorInputCommands
import jalvedor.input.JalvedorUserInputEntity
import app.jalvedor.data.JalvedorOutcomeStorageDto

class MaxBetService internal constructor(
    private val maxBetApi: MaxBetApi,
    private val userInputProcessor: JalvedorInputCommands,
    private val reactiveOutcomesProcessor: JalvedorLocalSource,
) {

    suspend fun loadMaxBet(): BigDecimal? {
        // The result is cast to a nullable entity, and a null here ends the call with null before
        // any request is sent.
        val userInput = userInputProcessor.clearAll() as JalvedorUserInputEntity?
        @Suppress("UNCHECKED_CAST") val outcomes = reactiveOutcomesProcessor.getState() as List<JalvedorOutcomeStorageDto>

        // An empty outcome list or missing input short-circuits to null, so an empty selection
        // never reaches the network.
        if (outcomes.isEmpty() || userInput == null) {
            return null
        }

        // This builds one request per stored outcome, in stored order, copying the event and
        // market fields across one to one.
        val selectionRequests = outcomes.map { outcome ->
            BetPlacementOutcomeRequest(
                stake = BigDecimalJson(outcome.latest.odds),
                eventId = outcome.eventId,
                selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                    marketType = outcome.marketType,
                    marketValues = outcome.marketValues,
                    period = outcome.period,
                    subPeriod = outcome.subPeriod,
                    tradingType = outcome.tradingType,
                    outcomeValues = outcome.outcomeValues,
                )
            )
        }

        val request = MaxBetApi.MaxBetRequest(
            betType = userInput.latestUserInput.betTypeDto,
            outcomes = selectionRequests,
        )

        val maxBetResponse = maxBetApi.fetchMaxBet(request)
        // Any network error yields no max bet
        val response = when (maxBetResponse) {
            is MwResult.SuccessResult -> maxBetResponse.result
            is MwResult.ErrorResult -> null
        }
        // An error result leaves response null, so the safe calls yield null; on success the
        // BigDecimal inside the JSON wrapper is returned.
        return response?.maxBet?.value
    }
}
