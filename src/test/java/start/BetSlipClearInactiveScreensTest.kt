/*
 * Builds a signed-in slip with selections from two events and suspends the only market of event e8
 * before the app starts. The first slip screen therefore already lists that selection as inactive
 * and offers "Remove inactive selections". After the tap, the test checks the backend's slip (one
 * outcome, no inactive ones) and the screen separately, because they update at different times.
 */
package start

import android.net.Uri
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

/**
 * Clearing the inactive selections of the bet slip screen against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipClearInactiveScreensTest {

    /**
     * Signed in with selections of two events, one of whose markets the stand-in suspends,
     * `/betslip` offers "Remove inactive selections"; a tap leaves only the active selection, at
     * the stand-in and on screen.
     */
    @Test
    fun theSlipScreenRemovesTheInactiveSelections() {
        val clients = signedInWithTwoSelections("+255712000081", "secret81")
        // "!!" fails the test if the catalogue has no event "e8".
        val event = server.sports.catalogue.event("e8")!!
        // single() throws unless the event has exactly one market.
        val market = event.markets.single()
        // The market is suspended after the selections were added, so adding them succeeded and
        // only the later slip sees it as inactive.
        event.suspendedMarkets += market.id

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        // The on-screen label is expected as market name, " · ", then the first outcome's name;
        // for example, market "Winner" with outcome "Home" gives "Winner · Home".
        val suspended = market.name + " · " + market.outcomes.first().name
        assertTrue(
            "no button for the inactive selections; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                StartHarness.texts(activity).containsAll(listOf(suspended, "Remove inactive selections"))
            },
        )
        StartHarness.click(activity, "Remove inactive selections")
        val slips = clients.retrofit.create(JalvedorService::class.java)
        // Each poll fetches the slip afresh; the cast assumes a successful result and would throw
        // a ClassCastException otherwise.
        assertTrue("the inactive selection is still in the slip", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.let { it.outcomes.size == 1 && it.inactiveOutcomes.isEmpty() }
        })
        // The screen is checked only after the backend has dropped the selection, so this waits
        // purely for the UI to refresh.
        assertTrue(
            "the screen still shows it; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { suspended !in StartHarness.texts(activity) },
        )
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
