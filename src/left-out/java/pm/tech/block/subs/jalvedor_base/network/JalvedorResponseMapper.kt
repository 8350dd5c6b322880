package pm.tech.block.subs.jalvedor_base.network

import app.concurrency.Jalvedor
import java.util.Date
import mapping.BetslipMapper
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Absent parlay-boost or free-bet blocks in the response become their disabled states rather than
 * failing.
 */
class JalvedorResponseMapper : BetslipMapper {
    /**
     * An unknown or missing expiry maps to null, and UNKNOWN bet types are dropped, so
     * appropriateBetTypes may come out empty.
     */
    private fun JalvedorResponse.FreeBetMode.FreeBet.mapFreeBet() =
        Jalvedor.FreeBetMode.TurnedOnFreeBetMode.FreeBet(
            id = this.id,
            amount = this.amount,
            minBetOdd = this.minBetOdd,
            maxBetOdd = this.maxBetOdd,
            expirationDate = when (val date = this.expirationDate) {
                is ServerDateTime.Parsed -> date.date
                is ServerDateTime.Unknown, null -> null
            },
            appropriateBetTypes = this.appropriateBetTypes.mapNotNull { type ->
                when (type) {
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.SINGLE_BET -> Jalvedor.BetType.SINGLE
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.MULTIBET -> Jalvedor.BetType.MULTI
                    JalvedorResponse.FreeBetMode.FreeBet.BetType.UNKNOWN -> null
                }
            }
        )

    override fun map(response: JalvedorResponse): Jalvedor =
        Jalvedor(
            outcomes = response.outcomes.map {
                Jalvedor.Outcome(
                    externalBetId = "",
                    oldOutcomeId = it.oldId,
                    isSuspendedOrDeleted = it.isSuspendedOrDeleted,
                    isInterdependentWithOthers = it.isInterdependentWithOthers,
                    marketName = it.marketName,
                    outcomeName = it.outcomeName,
                    eventName = it.eventName,
                    odds = it.odds,
                    isLive = it.isLive
                )
            },
            betType = Jalvedor.BetType.fromBetType(response.betType),
            totalOdds = response.totalOdds,
            hasInterdependentOutcomes = response.hasInterdependentOutcomes,
            isAmountValid = response.inactiveOutcomes.isNotEmpty(),
            userBalance = response.userBalance,
            isPotentialWinLimitReached = response.isPotentialWinLimitReached,
            minAmount = response.minAmount,
            betAmount = response.amount,
            betPresets = Jalvedor.BetPresets(
                arePresetsAccumulative = response.betPresets.arePresetsAccumulative,
                presets = response.betPresets.presets,
                isMaxPresetEnabled = response.betPresets.isMaxPresetEnabled
            ),
            betInfo = Jalvedor.BetInfo(
                isTaxed = response.isTaxed,
                taxDeduction = response.taxDeduction,
                taxPercentage = response.taxPercentage,
                totalPotentialWin = response.totalPotentialWin
            ),
            parlayBoost = response.parlayBoost.let { boost ->
                if (boost == null) {
                    Jalvedor.ParlayBoost.DisabledParlayBoost
                } else if (boost.isEnabled && boost.isActive) {
                    // Active counts only when the boost is also enabled; an active boost that is
                    // not enabled reaches the final disabled branch.
                    Jalvedor.ParlayBoost.ActiveParlayBoost(
                        boostAmount = boost.amount,
                        boostPercent = boost.boostPercent,
                        startBoostRecent = boost.startBoostRecent,
                        maxBoostPercent = boost.maxBoostPercent
                    )
                } else if (boost.isEnabled) {
                    Jalvedor.ParlayBoost.EnabledParlayBoost(
                        startBoostRecent = boost.startBoostRecent
                    )
                } else {
                    Jalvedor.ParlayBoost.DisabledParlayBoost
                }
            },
            freeBetMode = response.freeBetMode.let { freeBetMode ->
                if (freeBetMode == null) {
                    Jalvedor.FreeBetMode.DisabledFreeBetMode
                } else if (freeBetMode.isEnabled) {
                    // When enabled, a selected free bet is required: checkNotNull throws
                    // IllegalStateException if it is absent, which aborts the whole mapping.
                    Jalvedor.FreeBetMode.TurnedOnFreeBetMode(
                        selectedFreeBet = checkNotNull(freeBetMode.selectedFreeBet).mapFreeBet(),
                        availableFreeBets = freeBetMode.availableFreeBets.map {
                            // Each available free bet goes through the same expiry and bet-type
                            // filtering as the selected one.
                            it.mapFreeBet()
                        },
                        isPlacingBetsAvailable = response.canBetBePlaced
                    )
                } else if (freeBetMode.isAvailable) {
                    // isEnabled is checked before isAvailable, so availability alone yields the
                    // turned-off state, and neither flag yields disabled.
                    Jalvedor.FreeBetMode.TurnedOffFreeBetMode
                } else {
                    Jalvedor.FreeBetMode.DisabledFreeBetMode
                }
            }
        )
}
