/*
 * Calls the bet-slip Retrofit APIs directly against the SportsClients server, with no features in
 * between, and unwraps results through value(). The tests cover a guest slip reached by a header
 * token and its move to an account, stake deduction on placing a bet, fetching and applying a
 * share code, and the slip settings. Each test gets a fresh SportsClients, which is stopped
 * afterwards.
 */
package jalvedor

import app.elrevia.JalvedorApi
import app.elrevia.RenroLioApi
import app.elrevia.SharedJalvedorApi
import app.jalvedor.ownership.JalvedorOwnershipApi
import app.jalvedor.outcome.OutcomeApi
import bettype.BetTypeDto
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.common.network.FreebetBetType
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.block.subs.jalvedor_v2.settings.network.SettingsApi
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import pm.tech.network.serialisable.BigDecimalJson
import sports.SportsClients
import java.math.BigDecimal

/** The bet-slip jobs through the app's bet-slip APIs against the stand-in. */
class BetSlipJobsTest {

    private val clients = SportsClients()

    @After
    fun stop() = clients.stop()

    /**
     * Throws ClassCastException on an error result, so an unexpected refusal fails the test.
     */
    private fun <T> MwResult<T, *>.value(): T = (this as MwResult.SuccessResult).result

    @Test
    fun guestSlipGetsATokenThenMovesToTheAccountOnLogin() = runBlocking {
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        val first = outcomes.addOutcome(null, "o1", AddOutcomeRequestBody(lineItemId = "e1-m1-i", outcomeSource = "sport_view"))
        // The first add goes out without a token; the server answers with one in this header, and
        // later calls must send it to reach the same slip.
        val token = first.headers()["x-anonymous-user-token"]!!
        outcomes.addOutcome(token, "o6", AddOutcomeRequestBody(lineItemId = "e2-m1-i", outcomeSource = "sport_view"))
        val two = outcomes.getOutcome(token, "o1").value()
        // Read with the guest token, the slip holds only o6 after the second add.
        assertEquals(listOf("o6"), two.outcomes.map { it.oldId })

        clients.signUp("0712000001")
        // Checking ownership with the guest token after sign-up moves the guest slip to the
        // account, so the next read needs no token.
        clients.retrofit.create(JalvedorOwnershipApi::class.java).checkOwnership(token).value()
        val owned = clients.retrofit.create(OutcomeApi::class.java).getInactiveOutcomes(null).value()
        assertEquals(listOf("o6"), owned.outcomes.map { it.oldId })
    }

    @Test
    fun placingABetTakesTheStakeFromTheBalance() = runBlocking {
        val session = clients.signUp("0712000002", balance = 100.0)
        val placeBet = clients.retrofit.create(PlaceBetApi::class.java)
        val request = PlaceBetApi.PlaceBetRequest(
            betType = BetTypeDto.Parlay,
            amount = 10.0,
            acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
            freebetId = null,
            outcomes = listOf("e2" to 1, "e3" to 3).map { (eventId, outcomeType) ->
                BetPlacementOutcomeRequest(
                    eventId = eventId,
                    selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                        marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                        outcomeType = outcomeType,
                    ),
                    odds = BigDecimalJson(BigDecimal("1.45")),
                )
            },
        )
        placeBet.placeBet("key-1", request).value()
        // Worked example: a 10.0 parlay on two selections leaves 90.0 of the 100.0 balance.
        assertEquals(90.0, session.account.available, 0.001)
        // A stake of 1000.0 is more than the remaining 90.0, and the server refuses it.
        assertTrue(placeBet.placeBet("key-2", request.copy(amount = 1000.0)) is MwResult.ErrorResult)
    }

    @Test
    fun sharedSlipCodeLoadsIntoAnotherSlip() = runBlocking {
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        val token = outcomes.addOutcome(null, "o4", AddOutcomeRequestBody(null, null)).headers()["x-anonymous-user-token"]!!
        // Turns the guest slip into a share code.
        val code = clients.retrofit.create(RenroLioApi::class.java).submitAnonymous(token).value()

        // fetchSharedJalvedor describes the shared slip's events, while fetchJalvedor applies the
        // code as a new slip and returns a new guest token in the header.
        val shared = clients.retrofit.create(SharedJalvedorApi::class.java).fetchSharedJalvedor(code).body()!!
        assertEquals(listOf("e1"), shared.outcomes.map { it.eventId })
        val applied = clients.retrofit.create(JalvedorApi::class.java).fetchJalvedor(code)
        assertNotNull(applied.headers()["x-anonymous-user-token"])
        assertEquals(listOf("o4"), applied.body()!!.outcomes.map { it.oldId })
    }

    @Test
    fun slipSettingsCarryTheOddsPolicyAndTheFreeBets() = runBlocking {
        val session = clients.signUp("0712000005")
        // A bonus of 15.0 on the account makes exactly one free bet appear in the settings.
        session.account.bonus = 15.0
        val settings = clients.retrofit.create(SettingsApi::class.java).getJalvedorSettings().value()
        // The odds policy reported for a new account accepts only rises.
        assertEquals(OddsChangePolicy.Parsed.ChangeKind.Rise, (settings.oddsChangePolicy as OddsChangePolicy.Parsed).value)
        val freebet = settings.freebets.single()
        assertEquals(
            listOf(FreebetBetType.ParsedBetType.BetKind.Single, FreebetBetType.ParsedBetType.BetKind.Multi),
            freebet.betTypes.map { (it as FreebetBetType.ParsedBetType).value },
        )
    }
}
