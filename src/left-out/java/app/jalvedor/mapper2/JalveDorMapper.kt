/*
 * Turns a jalvedor changed-action into one Jalvedor model. It reads from three sources: the
 * outcome list, the calculation result and the jalvedor input. Outcomes are mapped first, and the
 * selection flags are derived from the mapped list. Bet info, presets, parlay boost and free-bet
 * mode are each built from the calculation or input on their own. The private helpers at the end
 * convert free bets, bet types and outcomes into their Jalvedor counterparts.
 */
package app.jalvedor.mapper2

import app.jalvedor.BetType
import jalvedor.CalculationStore
import app.jalvedor.FreeBet
import jalvedor.OutcomeStore
import app.concurrency.Jalvedor

fun JalvedorFeatureModel.JalvedorAction.JalvedorChangedAction.mapToJalveDor(): Jalvedor {
    val outcomes = outcomes
        .map(::mapSelection)

    val betType = mapBetType(jalvedorInput.betType)
    val totalOdds = calculation.totalOdds

    // Both flags are false when there are no outcomes, because any on an empty list returns false.
    val hasInterdependentSelections = outcomes.any { it.isInCompatible }
    val hasInactiveSelections = outcomes.any { it.isSuspended }

    // A missing balance is reported as 0.0 rather than null.
    val balance = balance?.amount ?: 0.0
    val minOddsForCoupon = calculation.minAmount
    val jalveDorAmount = jalvedorInput.amount
    // The limit counts as reached only when the two doubles are exactly equal.
    val payoutLimitReached = calculation.potentialWin == calculation.potentialWinLimit

    // Tax counts as applied whenever a tax object exists, even with a zero deduction. The percent
    // is truncated by toInt, so 12.9 becomes 12.
    val betInfo = Jalvedor.BetInfo(
        isWithholdingTaxApplied = calculation.tax != null,
        withholdingTaxDeduction = calculation.tax?.taxDeduction ?: 0.0,
        withholdingTaxPercent = calculation.tax?.taxPercentage?.toInt() ?: 0,
        potentialWin = calculation.potentialWin
    )

    val betPresets = Jalvedor.BetPresets(
        minBetPreset = jalvedorInput.presets.min,
        midBetPreset = jalvedorInput.presets.mid,
        maxBetPreset = jalvedorInput.presets.max
    )

    // Boost values arrive as fractions and become whole percents by multiplying by 100 and
    // truncating, so 0.25 becomes 25.
    val parlayBoostMode: Jalvedor.ParlayBoost = when (val parlayBoost = calculation.parlayBoost) {
        is CalculationStore.CalculationResult.ParlayBoost.Active ->
            Jalvedor.ParlayBoost.ActiveParlayBoost(
                amount = parlayBoost.amount,
                boostPercent = (parlayBoost.boostPercent * 100).toInt(),
                nextUnlockBoostPercent = (parlayBoost.nextBoostPercent * 100).toInt(),
                maxBoostPercent = (parlayBoost.maxBoostPercent * 100).toInt()
            )
        CalculationStore.CalculationResult.ParlayBoost.Disabled ->
            Jalvedor.ParlayBoost.DisabledParlayBoost
        is CalculationStore.CalculationResult.ParlayBoost.Enabled ->
            Jalvedor.ParlayBoost.EnabledParlayBoost(
                minimalUnlockBoostPercent = (parlayBoost.minParlayBoostPercent * 100).toInt()
            )
    }

    // Only free bets whose status is MatchingRules are offered or can switch the mode on.
    val matchingFreeBets = jalvedorInput.freeBets.filter { it.status == FreeBet.FreeBetStatus.MatchingRules }
    val selectedFreeBet = jalvedorInput.selectedFreeBet

    // Branch order matters. With matching free bets and a selection the mode is on. With matching
    // free bets and no selection it is off. With no matching free bets it is disabled, even if a
    // free bet is selected.
    val freeBetMode = when {
        matchingFreeBets.isNotEmpty() && selectedFreeBet != null -> Jalvedor.FreeBetMode.TurnedOnFreeBetMode(
            selectedFreeBet = selectedFreeBet.mapRule(),
            availableFreeBets = matchingFreeBets.map { it.mapRule() },
            hasAllSelectionsAllowedForFreeBet = calculation.isCanBetBePlaced
        )
        matchingFreeBets.isNotEmpty() -> Jalvedor.FreeBetMode.TurnedOffFreeBetMode
        else -> Jalvedor.FreeBetMode.DisabledFreeBetMode
    }

    return Jalvedor(
        outcomes = outcomes,
        betType = betType,
        totalOdds = totalOdds,
        hasInterdependentSelections = hasInterdependentSelections,
        hasInactiveSelections = hasInactiveSelections,
        balance = balance,
        limitExceeded = payoutLimitReached,
        minOddsForCoupon = minOddsForCoupon,
        jalveDorAmount = jalveDorAmount,
        betPresets = betPresets,
        betInfo = betInfo,
        parlayBoost = parlayBoostMode,
        freeBetMode = freeBetMode
    )
}

private fun FreeBet.mapRule(): Jalvedor.FreeBetMode.TurnedOnFreeBetMode.FreeBet =
    Jalvedor.FreeBetMode.TurnedOnFreeBetMode.FreeBet(
        id = id,
        amount = amount,
        minBetOdd = minBetOdd,
        maxBetOdd = maxBetOdd,
        expirationDate = expirationDate,
        expectedBetTypes = supportedTypes.map { mapBetType(it) }
    )

/**
 * This when is an expression body, so a new BetType value cannot compile until it gets a branch
 * here.
 */
private fun mapBetType(betType: BetType) = when(betType) {
    BetType.SingleBet -> Jalvedor.BetType.SINGLE
    BetType.MultipleBet -> Jalvedor.BetType.MULTI
}

private fun mapSelection(selection: OutcomeStore.Outcome): Jalvedor.Outcome =
    with(selection) {
        // The event name joins competitor names with " - ", so ["A", "B"] gives "A - B" and an
        // empty list gives an empty string.
        Jalvedor.Outcome(
            id = id,
            oldId = oldId,
            isSuspended = isSuspended,
            isInCompatible = isInCompatible,
            market = market,
            outcome = outcome,
            event = competitorsName.joinToString(" - "),
            odds = odds,
            isLive = isLive
        )
    }
