package start

import android.net.Uri
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
import pm.tech.network.MwResult
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import sports.SportsClients

/**
 * The bet type switch of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipTypeScreensTest {

    /**
     * Signed in with selections of two events, `/betslip` shows the single/multiple switch, and a
     * tap on "Multiple" makes the slip a multiple at the stand-in.
     */
    @Test
    fun theSlipScreenSwitchesToAMultiple() {
        val clients = SportsClients(server)
        val session = server.accounts.signUp("+255712000071", "secret71", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        clients.session = session
        val other = server.sports.catalogue.event("e8")!!.markets.single().outcomes.first().id
        runBlocking {
            val outcomes = clients.retrofit.create(OutcomeApi::class.java)
            outcomes.addOutcome(null, "o1", AddOutcomeRequestBody(null, null))
            outcomes.addOutcome(null, other, AddOutcomeRequestBody(null, null))
        }
        StartHarness.keepSession(session)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no bet type switch; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf("Single", "Multiple")) },
        )
        val slips = clients.retrofit.create(JalvedorService::class.java)
        StartHarness.click(activity, "Multiple")
        assertTrue("the slip is not a multiple", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.betType == 1
        })
        StartHarness.record(started)
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
