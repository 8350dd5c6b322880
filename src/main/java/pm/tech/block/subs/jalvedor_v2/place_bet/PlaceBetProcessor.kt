/*
 * Turns the pending user input, the stored outcomes and the current settings into one bet
 * placement call. submit gathers all three and returns early when something is missing. It then
 * routes the input either to placeSinglebetGroup or to placeBet, which builds the request and
 * posts it through PlaceBetApi with the input's idempotency key.
 */
package pm.tech.block.subs.jalvedor_v2.place_bet

import jalvedor.settings.SettingsProcessor
import bettype.BetTypeDto
import jalvedor.db.Freebet
import app.util.truncateDecimal
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.network.serialisable.BigDecimalJson
import app.jalvedor.data.JalvedorLocalSource
import app.jalvedor.data.JalvedorOutcomeStorageDto
import jalvedor.input.JalvedorInputCommands
import jalvedor.input.JalvedorUserInputEntity

/**
 * Places the jalvedor from the current user input, stored outcomes and settings.
 */
class PlaceBetProcessor(
    private val placeBetApi: PlaceBetApi,
    private val userInputProcessor: JalvedorInputCommands,
    private val reactiveOutcomesProcessor: JalvedorLocalSource,
    private val jalvedorSettingsProcessor: SettingsProcessor,
) {
    private suspend fun placeSinglebetGroup(userInput: JalvedorUserInputEntity, freebet: Freebet?, outcomes: List<JalvedorOutcomeStorageDto>) {
        TODO("Discuss with product/BE team how to handle this case. An_IV deposit_button ")
    }

    private suspend fun placeBet(userInput: JalvedorUserInputEntity, freebet: Freebet?, outcomes: List<JalvedorOutcomeStorageDto>) {
        placeBetApi.placeBet(
            idempotencyKey = userInput.idempotencyKey,
            request = PlaceBetApi.PlaceBetRequest(
                betType = userInput.latestUserInput.betTypeDto,
                amount = freebet?.amount?.truncateDecimal() ?: userInput.latestUserInput.amount,
                freebetId = userInput.latestUserInput.selectedFreebetId,
                acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                outcomes = outcomes.map { outcome ->
                    BetPlacementOutcomeRequest(
                        // An outcome without calculated odds cancels the whole placement
                        odds = BigDecimalJson(outcome.calculated?.odds ?: return),
                        eventId = outcome.eventId,
                        selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                            marketType = outcome.marketType,
                            marketValues = outcome.marketValues,
                            period = outcome.period,
                            subPeriod = outcome.subPeriod,
                            tradingType = outcome.tradingType,
                        ),
                    )
                },
            )
        )
    }

    suspend fun submit() {
        // The input is taken with clearAll before any check, so every early return below still
        // leaves the input cleared.
        val userInput = userInputProcessor.clearAll() as JalvedorUserInputEntity?
        @Suppress("UNCHECKED_CAST") val outcomes = reactiveOutcomesProcessor.getState() as List<JalvedorOutcomeStorageDto>
        val settings = jalvedorSettingsProcessor.getSettings()

        if (userInput == null || outcomes.isEmpty() || settings == null) {
            return
        }

        // Matches the selected freebet id against the freebets in settings; with no id selected,
        // freebet stays null.
        val freebet = userInput.latestUserInput.selectedFreebetId?.let { freebetId ->
            settings.freebets.firstOrNull { it.id == freebetId }
        }

        // The selected freebet is no longer available
        if (freebet == null && userInput.latestUserInput.selectedFreebetId != null) {
            return
        }

        // Only a Singlebet with two or more outcomes takes the group path; a Singlebet with one
        // outcome and every other bet type go to placeBet.
        if (userInput.latestUserInput.betTypeDto == BetTypeDto.Singlebet && outcomes.size > 1) {
            placeSinglebetGroup(userInput, freebet, outcomes)
            return
        }

        placeBet(userInput, freebet, outcomes)
    }
}
