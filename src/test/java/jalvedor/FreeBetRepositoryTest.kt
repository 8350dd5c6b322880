/*
 * Drives FreeBetRepository against the SportsClients server, with an account signed up at
 * construction holding a 5.0 balance. The repository publishes each updated slip through the
 * relay, and the test reads the latest one with first(). The code helper extracts the HTTP status
 * from an error result.
 */
package jalvedor

import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.jalvedor.FreeBetRepository
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import sports.SportsClients

/** Using a free bet on the slip through the app's free-bet repository against the stand-in. */
class FreeBetRepositoryTest {

    private val clients = SportsClients()
    private val session = clients.signUp("0712000031", balance = 5.0)
    private val relay = JalvedorRelay()
    private val freeBets = FreeBetRepository(Semaphore(), relay, JalvedorResponseMapper(), clients.retrofit.create(JalvedorService::class.java))

    @After
    fun stop() = clients.stop()

    /**
     * The casts throw if the result is a success or a non-HTTP error, which fails the test.
     */
    private fun code(result: MwResult<Unit, NetworkError<Unit>>) = ((result as MwResult.ErrorResult).result as NetworkError.HttpError).code

    @Test
    fun freeBetModeNeedsAFreeBetAndThenSelectsIt() = runBlocking {
        clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, "o6", AddOutcomeRequestBody(lineItemId = "e2-m1-i", outcomeSource = "sport_view"))
        // Puts a selection on a slip first; with no bonus yet, enabling free-bet mode is refused
        // with 409.
        assertEquals(409, code(freeBets.enableFreeBet(true)))

        session.account.bonus = 15.0
        // With a 15.0 bonus, enabling succeeds and selects that free bet, with its amount and bet
        // types shown on the relay's slip.
        assertTrue(freeBets.enableFreeBet(true) is MwResult.SuccessResult)
        val mode = relay.jalvedorFlow().first().freeBetMode as Jalvedor.FreeBetMode.TurnedOn
        assertEquals(15.0, mode.selected.amount, 0.0)
        assertEquals(listOf(Jalvedor.BetType.SINGLE, Jalvedor.BetType.MULTI), mode.selected.supportedTypes)

        // An unknown free-bet id is refused with 404, while the selected id is accepted.
        assertEquals(404, code(freeBets.selectFreeBetId("fb-none")))
        assertTrue(freeBets.selectFreeBetId(mode.selected.id) is MwResult.SuccessResult)
        assertTrue(freeBets.enableFreeBet(false) is MwResult.SuccessResult)
        // Disabling sets the mode on the relay back to TurnedOff.
        assertEquals(Jalvedor.FreeBetMode.TurnedOff, relay.jalvedorFlow().first().freeBetMode)
    }
}
