package start

import android.net.Uri
import cashout.CashoutApi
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
import pm.tech.network.MwResult

/**
 * Cash-out from the start: the open bet's "Cash out" button shows the stand-in's offer, asks on
 * its sheet, and "Confirm" cashes the bet out at that offer: the stand-in pays it and the bet
 * leaves the open bets.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashoutScreensTest {

    @Test
    fun cashOutIsConfirmedOnTheSheetAndPaid() {
        StartHarness.logToFile()
        val clients = signedInWithBets("+255712000068", listOf("e2"))
        val offer = runBlocking {
            (clients.retrofit.create(CashoutApi::class.java).fetchCashoutInfo(listOf("B1001")) as MwResult.SuccessResult).result.single().amount
        }
        // Uses two decimals in the default locale's format, e.g. an offer of 12.5 gives "12.50".
        // Screen lines are then matched by prefix, so whatever follows the number does not matter.
        val amount = "%.2f".format(offer)
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            // Waits until the bet's line and the offer amount are both drawn, that is, until the
            // offer has reached the bet card.
            texts.contains("Liverpool") && texts.any { it.startsWith(amount) }
        }
        StartHarness.click(started.onScreen, "Cash out")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Confirm")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "cashout_sheet.png"))
        assertTrue("texts: $texts", texts.any { it.startsWith("Cash out this bet for $amount") })
        // The balance is read after the sheet is up but before confirming, so the final check
        // measures only the cash-out's payout.
        val before = clients.session!!.account.available

        StartHarness.click(started.onScreen, "Confirm")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            // All three must hold together: the empty state shows, the sheet has closed and the
            // bet's line has gone.
            texts.contains("No open bets") && !texts.contains("Confirm") && !texts.contains("Liverpool")
        }
        assertTrue("texts: $texts", texts.contains("No open bets") && !texts.contains("Confirm") && !texts.contains("Liverpool"))
        // With a balance of 500.0 and an offer of 12.5, the expected balance is 512.5; the 0.001
        // tolerance absorbs double rounding.
        assertEquals(before + offer, clients.session!!.account.available, 0.001)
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
