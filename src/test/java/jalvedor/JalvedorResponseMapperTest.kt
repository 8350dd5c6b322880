/*
 * Unit-tests JalvedorResponseMapper.map without Android or a network. response() builds one
 * JalvedorResponse with two outcomes at odds 1.5, an amount of 10.0 and total odds 2.25. Each test
 * varies only the bet type, the inactive outcomes, the parlay boost or the free-bet mode, then
 * reads the matching field of the mapped Jalvedor.
 */
package jalvedor

import app.concurrency.Jalvedor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/** The slip response as the slip blocks see it: bet type, boost and free-bet modes. */
class JalvedorResponseMapperTest {

    private val mapper = JalvedorResponseMapper()

    /**
     * Each outcome has odds 1.5, so two of them give the 2.25 total odds set below.
     */
    private fun outcome(id: String) = JalvedorResponse.Outcome(
        oldId = id, eventName = "A - B", isInterdependentWithOthers = false, isLive = false,
        isSuspendedOrDeleted = false, marketName = "1X2", odds = 1.5, outcomeName = "1",
    )

    /**
     * By default the response has betType 0, no boost, no free-bet mode and no inactive outcomes.
     * The 22.5 potential win is 10.0 × 2.25.
     */
    private fun response(
        betType: Int = 0,
        parlayBoost: JalvedorResponse.ParlayBoost? = null,
        freeBetMode: JalvedorResponse.FreeBetMode? = null,
        inactive: List<JalvedorResponse.Outcome> = emptyList(),
    ) = JalvedorResponse(
        amount = 10.0, betPresets = JalvedorResponse.BetPresets(false, true, listOf(5.0)), betType = betType,
        hasInterdependentOutcomes = false, inactiveOutcomes = inactive, isPotentialWinLimitReached = false,
        isTaxed = false, minAmount = 1.0, outcomes = listOf(outcome("o1"), outcome("o2")), taxDeduction = 0.0,
        taxPercentage = 0, totalOdds = 2.25, totalPotentialWin = 22.5, userBalance = 100.0, canBetBePlaced = true,
        parlayBoost = parlayBoost, freeBetMode = freeBetMode,
    )

    @Test
    fun betTypeAndInactiveOutcomes() {
        val multi = mapper.map(response(betType = 1, inactive = listOf(outcome("o3"))))
        // betType 1 maps to MULTI.
        assertEquals(Jalvedor.BetType.MULTI, multi.type)
        // One inactive outcome is enough to set the flag.
        assertTrue(multi.inactiveOutcomesExist)
        // With the defaults (betType 0, two outcomes, amount 10.0) the total stake is 20.0, which
        // matches the amount counted once per outcome: 2 × 10.0.
        assertEquals(20.0, mapper.map(response()).totalStake, 0.0)
    }

    @Test
    fun parlayBoostIsActiveOnlyWhenAvailable() {
        // Active carries the amount and then the current, next-step and maximum percents, in that
        // order.
        val boost = JalvedorResponse.ParlayBoost(isAvailable = true, isActive = true, amount = 3.0, currentPercent = 5, nextStepPercent = 10, maxPercent = 20)
        assertEquals(Jalvedor.ParlayBoost.Active(3.0, 5, 10, 20), mapper.map(response(parlayBoost = boost)).parlayBoost)
        // When the boost is available but not active, only the next-step percent, 10, is kept.
        assertEquals(Jalvedor.ParlayBoost.Enabled(10), mapper.map(response(parlayBoost = boost.copy(isActive = false))).parlayBoost)
        // Unavailability decides the result: the boost is Disabled even with isActive true.
        assertEquals(Jalvedor.ParlayBoost.Disabled, mapper.map(response(parlayBoost = boost.copy(isAvailable = false))).parlayBoost)
        // A missing boost object also maps to Disabled.
        assertEquals(Jalvedor.ParlayBoost.Disabled, mapper.map(response()).parlayBoost)
    }

    @Test
    fun freeBetModes() {
        // The expiration date is left unparsed, and the list of bet types includes UNKNOWN.
        val freeBet = JalvedorResponse.FreeBetMode.FreeBet(
            id = "fb1", amount = 15.0, expirationDate = ServerDateTime.Unknown("soon"),
            appropriateBetTypes = listOf(JalvedorResponse.FreeBetMode.FreeBet.BetType.MULTIBET, JalvedorResponse.FreeBetMode.FreeBet.BetType.UNKNOWN),
        )
        // With both leading flags true and fb1 selected, the mode maps to TurnedOn with that
        // selection.
        val on = mapper.map(response(freeBetMode = JalvedorResponse.FreeBetMode(true, true, listOf(freeBet), freeBet))).freeBetMode
        val selected = (on as Jalvedor.FreeBetMode.TurnedOn).selected
        assertEquals("fb1", selected.id)
        // The unparsed date maps to null instead of failing the mapping.
        assertNull(selected.expirationDate)
        // UNKNOWN is dropped and MULTIBET becomes MULTI.
        assertEquals(listOf(Jalvedor.BetType.MULTI), selected.supportedTypes)
        // A mode built from true alone, with nothing selected, gives TurnedOff; one built from
        // false gives Disabled.
        assertEquals(Jalvedor.FreeBetMode.TurnedOff, mapper.map(response(freeBetMode = JalvedorResponse.FreeBetMode(true))).freeBetMode)
        assertEquals(Jalvedor.FreeBetMode.Disabled, mapper.map(response(freeBetMode = JalvedorResponse.FreeBetMode(false))).freeBetMode)
    }
}
