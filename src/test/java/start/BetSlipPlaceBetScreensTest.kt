/*
 * Drives the whole app under Robolectric against a local stub server that the harness starts once
 * per class. Each test follows the same order. It first sets up server-side state (an account, a
 * balance and a slip) through Retrofit clients. It then starts the app from a deep link and polls
 * the rendered texts with idleUntil. Finally it taps, and checks both the server's state and the
 * screen. The server is always reached through StartHarness.startStandIn, and the @After step
 * clears activities and WorkManager between tests.
 */
package start

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import app.elrevia.RenroLioApi
import app.jalvedor.outcome.OutcomeApi
import app.platform.AppPreferences
import account.session.SharedPreferencesAuthStorage
import jalvedor.api.JalvedorService
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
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
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.network.MwResult
import sports.SportsClients

/**
 * Placing a bet from the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipPlaceBetScreensTest {

    /**
     * Signed in with a stake of 10 on the account's slip, a shared slip link loads its selection
     * into that slip and opens the slip screen, whose place button shows the stake; tapping it
     * books the bet: the stand-in lowers the balance and empties the slip, and the screen says so.
     */
    @Test
    fun theSlipScreenPlacesTheSlipsStake() {
        // The clients have no session yet, so the outcome below goes onto a guest slip rather than
        // an account's.
        val clients = SportsClients(server)
        val code = runBlocking {
            // With no token passed, the response header carries the guest token. submitAnonymous
            // turns that guest slip into a sharing code, and the cast throws and fails the test if
            // the call did not succeed.
            val token = clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, "o4", AddOutcomeRequestBody(null, null))
                .headers()["x-anonymous-user-token"]
            (clients.retrofit.create(RenroLioApi::class.java).submitAnonymous(token) as MwResult.SuccessResult).result
        }
        // The account is created only after the code exists, so its own slip does not yet hold the
        // shared selection.
        val session = server.accounts.signUp("+255712000051", "secret51", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // A balance of 100 with a stake of 10 should leave exactly 90, which the booking check
        // polls for.
        session.account.available = 100.0
        // From here a null token in the client calls addresses this account's slip.
        clients.session = session
        val slips = clients.retrofit.create(JalvedorService::class.java)
        runBlocking { slips.setBetAmount(null, 10.0) }
        // Writing the same session's tokens into the app's preferences before the start makes the
        // app come up signed in as the account the clients use.
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())
        SharedPreferencesAuthStorage(preferences, Json)
            .saveTokens(AuthTokens(token = session.token, accessToken = session.accessToken, refreshToken = session.refreshToken))

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "?sharingCode=" + code))
        val activity = started.onScreen
        // Looked up afresh on each call because the button label changes once the stake loads; it
        // returns null until a text starting with "Place bet " is on screen.
        fun placeButton() = StartHarness.texts(activity).firstOrNull { it.startsWith("Place bet ") }
        // Sixty seconds covers the app start plus applying the shared code; the check passes once
        // the label holds the digits 10.
        assertTrue(
            "no place button with the stake; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { placeButton()?.contains("10") == true },
        )

        // The label is read again here, and the assertion above requires it to have been present.
        StartHarness.click(activity, placeButton()!!)
        // Polls the server's account rather than the screen, so the booking is checked where it
        // happens: 100 − 10 = 90.
        assertTrue("the bet is not booked", StartHarness.idleUntil(Duration.ofSeconds(30)) { session.account.available == 90.0 })
        assertTrue(
            "no success message; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { "Bet placed" in StartHarness.texts(activity) },
        )
        // A null token reads the signed-in account's slip, which must have no outcomes left after
        // the bet.
        val slip = runBlocking { slips.getJalvedor(null) }
        assertTrue((slip as MwResult.SuccessResult).result.outcomes.isEmpty())
        StartHarness.record(started)
    }

    /**
     * Signed in with 100 on the account and a selection, `/betslip`: a typed stake of 500 is over
     * the balance; the place button books nothing, and the screen shows the stand-in's refusal.
     */
    @Test
    fun aStakeOverTheBalanceShowsTheStandInsError() {
        // The helper signs up, runs the lambda on the account before attaching the session, and
        // puts one selection on the slip, so session is set.
        val clients = signedInWithSelection("+255712000052", "secret52") { it.available = 100.0 }
        val session = clients.session!!

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        assertTrue(
            "no stake field; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Stake per bet" in StartHarness.texts(activity) },
        )
        // Index 0 is the first text field on screen, which here is the stake field.
        StartHarness.typeInto(activity, 0, "500")
        // With 500 against a balance of 100, the test expects both "Deposit" and a bare "Place
        // bet" label with no amount.
        assertTrue(
            "the place button does not offer the balance; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Deposit", "Place bet")) },
        )
        StartHarness.click(activity, "Place bet")
        assertTrue(
            "no refusal on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { "The balance is too low" in StartHarness.texts(activity) },
        )
        // A delta of 0.0 demands that the balance is exactly unchanged after the refused bet.
        assertEquals(100.0, session.account.available, 0.0)
        StartHarness.record(started)
    }

    @After
    fun forgetTheStart() {
        // Activities are finished before WorkManager is reset, so the next test's start does not
        // find the last one's screens.
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
        /**
         * This is a getter, so every read goes through startStandIn instead of holding one server
         * reference.
         */
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Runs before any test so that the server-side setup in each test has a server to talk
            // to.
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
