package start

import android.net.Uri
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog

/**
 * Cash-out from a bet's details: the list's screen stays below it, its cash-out feature on the
 * same shared confirmation channel. "Confirm" asks the stand-in once: the details' feature cashes
 * the bet out and shows it done; the list's does not ask again and fail. The details then close
 * over the list, which has dropped the bet.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashoutDetailsScreensTest {

    @Test
    fun cashOutFromTheDetailsIsAskedOnce() {
        StartHarness.logToFile()
        val clients = signedInWithBets("+255712000069", listOf("e2", "e3"))
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        var texts = emptyList<String>()
        fun waitFor(check: () -> Boolean) = StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = StartHarness.texts(started.onScreen); check() }
        waitFor { texts.contains("2 selections") }
        StartHarness.click(started.onScreen, "2 selections")
        waitFor { texts.contains("Repeat bet") }
        StartHarness.click(started.onScreen, "Cash out")
        waitFor { texts.contains("Confirm") }
        val offer = texts.first { it.startsWith("Cash out this bet for ") }.removePrefix("Cash out this bet for ").trimEnd('?', ' ').toDouble()
        val before = clients.session!!.account.available

        StartHarness.click(started.onScreen, "Confirm")
        waitFor { texts.contains("Cash out done") || texts.contains("Cash out failed") }
        StartHarness.idleUntil(Duration.ofSeconds(3)) { false }
        val asked = ShadowLog.getLogs().count { it.tag == "StubBackend" && it.msg.startsWith("POST /api/v1/bet/cashout") }
        assertEquals("texts: $texts", listOf(1, true, false), listOf(asked, "Cash out done" in texts, "Cash out failed" in texts))
        assertEquals(before + offer, clients.session!!.account.available, 0.001)
        // The details close (their onCashedOutAction pops them) and the list below has dropped the bet.
        waitFor { "Repeat bet" !in texts && "No open bets" in texts }
        assertEquals("texts: $texts", listOf(false, true), listOf("Repeat bet" in texts, "No open bets" in texts))
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}
