package start

import android.net.Uri
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.CashierScreens.awaitText
import start.CashierScreens.logIn
import start.CashierScreens.payOnThePage
import start.CashierScreens.server
import start.CashierScreens.webViews

/**
 * Withdraw through the web cashier from the start: the withdraw link opens the cashier screen, the
 * user asks for a payout on the page, the cashier holds it and the page opens the app's pending
 * link, and the app shows the outcome.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierWithdrawScreensTest {

    @Test
    fun withdrawalThroughTheCashierPageIsPending() {
        StartHarness.logToFile()
        val session = logIn("+255712000042")
        synchronized(server.accounts) { session.account.available = 500.0 }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "withdraw"))
        payOnThePage(started.onScreen, "withdrawal", 120.0)

        val texts = awaitText(started.onScreen, "Payment pending")
        assertTrue("texts: $texts", texts.contains("Payment pending"))
        synchronized(server.accounts) {
            assertEquals(380.0, session.account.available, 0.0)
            assertEquals(120.0, session.account.pendingWithdraw, 0.0)
        }
    }

    /** A payout above the balance is declined: the page opens the fail link, nothing is taken. */
    @Test
    fun aWithdrawalAboveTheBalanceFails() {
        StartHarness.logToFile()
        val session = logIn("+255712000044")
        synchronized(server.accounts) { session.account.available = 500.0 }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "withdraw"))
        payOnThePage(started.onScreen, "withdrawal", 800.0)

        val texts = awaitText(started.onScreen, "Payment failed")
        assertTrue("texts: $texts", texts.contains("Nothing was charged"))
        assertEquals(500.0, synchronized(server.accounts) { session.account.available }, 0.0)
    }

    /** Finishes this start's activities while the sandbox still has its display. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CashierScreens.startStandIn()

        @AfterClass
        @JvmStatic
        fun stopStandIn() = CashierScreens.stopStandIn()
    }
}
