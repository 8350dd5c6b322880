package start

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import jalvedor.api.JalvedorService
import java.time.Duration
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Session

/**
 * The slip's odds-changes setting (the account section's "Accept odds changes" switch, stored
 * under `automatic_odd_changes_turned_on_v2`) on the bet slip screen, while the stand-in moves the
 * odds of the slip's selection.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipOddsChangesScreensTest {

    /**
     * With the setting on, the slip screen takes the selection's new odds with no question, and
     * "Place bet" books the bet at them: the stand-in lowers the balance.
     */
    @Test
    fun withTheSettingOnChangedOddsAreTakenAndTheBetPlaced() {
        val session = slipWithStake("+255712000083", "secret83", acceptOddsChanges = true)
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        changeTheOdds(activity)
        assertFalse("Accept odds changes" in StartHarness.texts(activity))
        StartHarness.click(activity, placeButton(activity)!!)
        assertTrue("the bet is not booked", StartHarness.idleUntil(Duration.ofSeconds(30)) { session.account.available == 90.0 })
        StartHarness.record(started)
    }

    /** With the setting off, changed odds replace the place button with "Accept odds changes" until the player taps it. */
    @Test
    fun withTheSettingOffChangedOddsAreAskedFirst() {
        slipWithStake("+255712000084", "secret84", acceptOddsChanges = false)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip")).onScreen
        changeTheOdds(activity)
        assertTrue(
            "no \"Accept odds changes\"; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { "Accept odds changes" in StartHarness.texts(activity) && placeButton(activity) == null },
        )
        StartHarness.click(activity, "Accept odds changes")
        assertTrue(
            "no place button after accepting; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { placeButton(activity)?.contains("10") == true },
        )
    }

    /** A signed-in player's slip at the stand-in: Arsenal's win ("o1") with a stake of 10, and the setting as the switch stores it. */
    private fun slipWithStake(phone: String, password: String, acceptOddsChanges: Boolean): Session {
        server.sports.catalogue.event("e1")!!.homeScore = 1
        val clients = signedInWithSelection(phone, password) { it.available = 100.0 }
        runBlocking { clients.retrofit.create(JalvedorService::class.java).setBetAmount(null, 10.0) }
        ApplicationProvider.getApplicationContext<Context>().getSharedPreferences("app", Context.MODE_PRIVATE).edit()
            .putBoolean("automatic_odd_changes_turned_on_v2", acceptOddsChanges).commit()
        return clients.session!!
    }

    /** Waits for the slip's place button, levels Arsenal's match (its odds rise) and waits for the screen to show the new odds. */
    private fun changeTheOdds(activity: android.app.Activity) {
        assertTrue(
            "no place button with the stake; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { placeButton(activity)?.contains("10") == true },
        )
        val event = server.sports.catalogue.event("e1")!!
        event.homeScore = 0
        val market = event.markets.first { market -> market.outcomes.any { it.id == "o1" } }
        fun odds() = String.format(Locale.US, "%.2f", server.sports.catalogue.price(event, market, market.outcomes.first { it.id == "o1" }))
        assertTrue(
            "the new odds are not shown; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { odds() in StartHarness.texts(activity) },
        )
    }

    private fun placeButton(activity: android.app.Activity) = StartHarness.texts(activity).firstOrNull { it.startsWith("Place bet ") }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            server.sports.catalogue.event("e1")!!.homeScore = 1
            StartHarness.stopStandIn()
        }
    }
}
