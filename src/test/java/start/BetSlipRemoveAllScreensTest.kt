/*
 * Checks the confirmation sheet behind "Remove all" on the slip screen for an account holding two
 * selections. The test opens the sheet twice. The first time it cancels and confirms through the
 * server that both selections remain. The second time it confirms and waits until both the
 * server's slip and the screen are empty.
 */
package start

import android.net.Uri
import jalvedor.api.JalvedorService
import pm.tech.network.MwResult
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

/**
 * Removing all selections of the bet slip screen, asked on its sheet, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipRemoveAllScreensTest {

    /**
     * Signed in with selections of two events, `/betslip`'s "Remove all" opens the sheet
     * (`jalvedor_delete_all_outcomes_screen`): "Cancel" closes it and keeps the selections, "Yes,
     * remove all" empties the slip at the stand-in and on screen.
     */
    @Test
    fun theSheetEmptiesTheSlipOnlyWhenConfirmed() {
        val clients = signedInWithTwoSelections("+255712000098", "secret98")
        val slips = clients.retrofit.create(JalvedorService::class.java)
        // Each call makes a fresh blocking request for the account's slip and returns its outcome
        // count; the cast fails the test if the request errors.
        fun held() = (runBlocking { slips.getJalvedor(null) } as MwResult.SuccessResult).result.outcomes.size

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "betslip"))
        val activity = started.onScreen
        // The confirm button's text is the sign that the sheet is open; the check waits up to 30
        // seconds.
        fun sheetShown() = StartHarness.idleUntil(Duration.ofSeconds(30)) { "Yes, remove all" in StartHarness.texts(activity) }
        assertTrue(
            "no \"Remove all\"; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Remove all" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Remove all")
        assertTrue("no sheet; texts: ${StartHarness.texts(activity)}", sheetShown())
        StartHarness.click(activity, "Cancel")
        // After Cancel the sheet must close, and the server must still hold both selections.
        assertTrue(
            "the sheet stays; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Yes, remove all" !in StartHarness.texts(activity) },
        )
        assertEquals(2, held())

        // Reopening proves that Cancel left "Remove all" usable.
        StartHarness.click(activity, "Remove all")
        assertTrue("no sheet again; texts: ${StartHarness.texts(activity)}", sheetShown())
        StartHarness.click(activity, "Yes, remove all")
        // Polls the server because the removal lands there asynchronously after the tap.
        assertTrue("the slip is not empty", StartHarness.idleUntil(Duration.ofSeconds(30)) { held() == 0 })
        assertTrue(
            "the screen still shows selections; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                // Selection rows are recognised by the " · " in their labels, so the screen counts
                // as empty only when no such text is left and the sheet has closed.
                StartHarness.texts(activity).let { texts -> "Yes, remove all" !in texts && texts.none { " · " in it } }
            },
        )
        StartHarness.record(started)
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    /**
     * There is no server getter in this class because the helper reaches the server itself.
     */
    companion object {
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
