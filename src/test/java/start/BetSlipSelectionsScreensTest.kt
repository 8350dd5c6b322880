/*
 * Signs an account up directly on the server and puts two outcomes on its slip. It then opens the
 * slip screen and checks both selection rows by their "market · outcome" labels. One "×" tap
 * should remove a selection both at the server and on screen. The remaining single selection must
 * then no longer offer "Remove all".
 */
package start

import android.net.Uri
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import sports.SportsClients

/**
 * The selections of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipSelectionsScreensTest {

    /**
     * Signed in with two selections on the account's slip, `/betslip` shows both (the block starts
     * the slip's polling); the "×" of one removes it at the stand-in and from the screen, and with it "Remove all".
     */
    @Test
    fun theSlipScreenShowsAndRemovesSelections() {
        val clients = SportsClients(server)
        val session = server.accounts.signUp("+255712000061", "secret61", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // With the session attached, the addOutcome calls below take a null token and land on this
        // account's slip.
        clients.session = session
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        runBlocking {
            outcomes.addOutcome(null, "o1", AddOutcomeRequestBody(null, null))
            outcomes.addOutcome(null, "o4", AddOutcomeRequestBody(null, null))
        }
        // The catalogue lookup returns a value whose second part pairs the market with the
        // outcome, and the label joins their names with " · ", for example "Market · Outcome".
        fun label(id: String) = server.sports.catalogue.outcome(id)!!.let { (_, mo) -> mo.first.name + " · " + mo.second.name }
        StartHarness.keepSession(session)

        // The slip screen is opened directly, so the rows can only come from the slip prepared on
        // the server.
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        // Sixty seconds covers the app start plus the first load of the slip.
        assertTrue(
            "no selections; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf(label("o1"), label("o4"))) },
        )
        assertTrue("Remove all" in StartHarness.texts(activity))

        // Clicks by the "×" text; the checks below expect the "o1" row to be the one removed.
        StartHarness.click(activity, "×")
        val slips = clients.retrofit.create(JalvedorService::class.java)
        // The server's count must fall from 2 to 1 before the screen is checked.
        assertTrue("the selection is not removed", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.outcomes.size == 1
        })
        assertTrue(
            "the screen still shows it; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { label("o1") !in StartHarness.texts(activity) },
        )
        // Exactly one selection label is left on screen, and it is the label of "o4".
        assertEquals(listOf(label("o4")), StartHarness.texts(activity).filter { " · " in it })
        // "Remove all" is offered only for more than one selection.
        assertTrue("Remove all" !in StartHarness.texts(activity))
        // Recorded only after every check above has passed.
        StartHarness.record(started)
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    /**
     * The server getter calls startStandIn on each read, as in the other tests.
     */
    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Started before any test so that the signup in the test can reach the server.
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
