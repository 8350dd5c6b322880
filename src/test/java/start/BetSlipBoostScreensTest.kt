/*
 * Prepares a signed-in slip directly through the app's Retrofit services before the UI starts. It
 * adds one outcome from each of three events, sets the slip type and a stake of 10, then keeps the
 * session so the app opens already signed in at /betslip. The test waits for the summary's boost
 * row and taps the boost's tagged info icon to reach its info screen.
 */
package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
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
import pm.tech.network.MwResult
import sports.SportsClients

/**
 * The odds boost of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipBoostScreensTest {

    /**
     * A multiple of three selections shows the stand-in's odds boost in the slip's summary, and
     * the boost's info icon opens the boost's info screen.
     */
    @Test
    fun aMultipleOfThreeShowsItsOddsBoost() {
        // Calls made through clients carry the session only once it is assigned below, so the
        // session is set before any service is created.
        val clients = SportsClients(server)
        val session = server.accounts.signUp("+255712000082", "secret82", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // A balance of 100 covers the stake of 10 set below.
        session.account.available = 100.0
        clients.session = session
        val slips = clients.retrofit.create(JalvedorService::class.java)
        // The service methods are suspend functions, so the setup runs them blocking, one after
        // another.
        runBlocking {
            val outcomes = clients.retrofit.create(OutcomeApi::class.java)
            for (event in listOf("e2", "e3", "e8")) {
                // The first outcome of each event's first market is used; "!!" fails the test at
                // once if the catalogue lacks the event.
                outcomes.addOutcome(null, server.sports.catalogue.event(event)!!.markets.first().outcomes.first().id, AddOutcomeRequestBody(null, null))
            }
            slips.setJalvedorType(null, 1)
            slips.setBetAmount(null, 10.0)
        }
        // The session is kept before start() so the app comes up signed in.
        StartHarness.keepSession(session)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no odds boost; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                // The boost amount is matched only by its "+ " prefix, so its value is not fixed
                // here; only the 5% rate is.
                StartHarness.texts(activity).let { "Odds boost" in it && it.any { text -> text.startsWith("+ ") } && "5%" in it }
            },
        )
        // checkNotNull fails here if no node carries the tag, instead of failing later on a null.
        val info = checkNotNull(StartHarness.tagged(activity, "jalvedor_pariboost_trailing_icon"))
        checkNotNull(info.config[SemanticsActions.OnClick].action)()
        assertTrue(
            "the boost's info did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Boost your multiple" in StartHarness.texts(activity) },
        )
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
