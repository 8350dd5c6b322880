/*
 * Converts a network JalvedorResponse into the Jalvedor betslip model by copying fields and
 * collapsing optional flag blocks into sealed states. map copies outcomes, bet type, presets and
 * tax info directly. It then derives the parlay boost and free bet modes from their nullable
 * blocks. Both the selected and the available free bets go through the private mapFreeBet helper.
 * The class holds no state, so calls are independent.
 */
package pm.tech.block.subs.jalvedor_base.network

import app.concurrency.Jalvedor
import java.util.Date
import mapping.BetslipMapper
import pm.tech.core.utils_date_time.serialization.ServerDateTime

class JalvedorResponseMapper : BetslipMapper {
    /**
     * Converts one server free bet. An Unknown or missing expiration date both become null, and
     * bet types with no match are dropped, so [SINGLE_BET, UNKNOWN] gives [SINGLE].
     */
    private fun JalvedorResponse.FreeBetMode.FreeBet.mapFreeBet() =
        Jalvedor.FreeBetMode.TurnedOn.FreeBet(
            id = this.id,
            amount = this.amount,
            minBetOdd = this.minBetOdd,
            maxBetOdd = this.maxBetOdd,
            expirationDate = when (val date = this.expirationDate) {
                is ServerDateTime.Parsed -> date.date
                is ServerDateTime.Unknown, null -> null
            },
            supportedTypes = this.appropriateBetTypes.mapNotNull { type ->
                when (type) {
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.SINGLE_BET -> Jalvedor.BetType.SINGLE
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.MULTIBET -> Jalvedor.BetType.MULTI
                    // Returning null makes mapNotNull skip this entry rather than fail.
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.UNKNOWN -> null
                }
            }
        )

    override fun map(response: JalvedorResponse): Jalvedor =
        Jalvedor(
            outcomes = response.outcomes.map {
                // id is always set to an empty string here; only oldId carries the server
                // identifier.
                Jalvedor.Outcome(
                    id = "",
                    oldId = it.oldId,
                    isSuspended = it.isSuspendedOrDeleted,
                    isInCompatible = it.isInterdependentWithOthers,
                    market = it.marketName,
                    outcome = it.outcomeName,
                    event = it.eventName,
                    odds = it.odds,
                    isLive = it.isLive
                )
            },
            type = Jalvedor.BetType.fromCode(response.betType),
            totalOdds = response.totalOdds,
            interdependentOutcomesExist = response.hasInterdependentOutcomes,
            inactiveOutcomesExist = response.inactiveOutcomes.isNotEmpty(),
            userBalance = response.userBalance,
            isPotentialWinLimitExceeded = response.isPotentialWinLimitReached,
            minBet = response.minAmount,
            enteredAmount = response.amount,
            betPresets = Jalvedor.BetPresets(
                arePresetsAccumulative = response.betPresets.arePresetsAccumulative,
                presets = response.betPresets.presets,
                isMaxPresetEnabled = response.betPresets.isMaxPresetEnabled
            ),
            betInfo = Jalvedor.BetInfo(
                isTaxed = response.isTaxed,
                taxAmount = response.taxDeduction,
                taxPercentage = response.taxPercentage,
                totalPotentialWin = response.totalPotentialWin
            ),
            parlayBoost = response.parlayBoost.let { boost ->
                if (boost == null) {
                    // A missing boost block gives the same result as an unavailable one.
                    Jalvedor.ParlayBoost.Disabled
                } else if (boost.isAvailable && boost.isActive) {
                    // Active requires both flags, and this branch must stay before the
                    // isAvailable-only branch, since an active boost is also available.
                    Jalvedor.ParlayBoost.Active(
                        amount = boost.amountValue,
                        boostPercent = boost.currentPercentValue,
                        nextBoostPercent = boost.nextStepPercentValue,
                        maxBoostPercent = boost.maxPercentValue
                    )
                } else if (boost.isAvailable) {
                    // Available but not active: only the next step percent is kept, as the
                    // starting boost.
                    Jalvedor.ParlayBoost.Enabled(
                        startBoostRecent = boost.nextStepPercentValue
                    )
                } else {
                    Jalvedor.ParlayBoost.Disabled
                }
            },
            freeBetMode = response.freeBetMode.let { freeBetMode ->
                if (freeBetMode == null) {
                    // No free bet block at all maps to Disabled.
                    Jalvedor.FreeBetMode.Disabled
                } else if (freeBetMode.isTurnedOn) {
                    // isTurnedOn is checked before isAvailable, so it wins even when isAvailable
                    // is false. checkNotNull throws IllegalStateException if a turned-on mode has
                    // no selected free bet.
                    Jalvedor.FreeBetMode.TurnedOn(
                        selected = checkNotNull(freeBetMode.selectedFreeBet).mapFreeBet(),
                        available = freeBetMode.availableFreeBets.map {
                            it.mapFreeBet()
                        },
                        canBePlaced = response.canBetBePlaced
                    )
                } else if (freeBetMode.isAvailable) {
                    // Available but not turned on becomes TurnedOff. A missing or unavailable
                    // block becomes Disabled instead.
                    Jalvedor.FreeBetMode.TurnedOff
                } else {
                    Jalvedor.FreeBetMode.Disabled
                }
            }
        )
}
