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
 * Deposit through the web cashier from the start: the deposit link opens the cashier screen. A
 * refused link shows the block's error; its button asks again, the web view loads the cashier
 * page the stand-in gave, the user pays there, the page opens the app's success link, and the app
 * shows the outcome.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierDepositScreensTest {

    @Test
    fun depositThroughTheCashierPageAfterARefusal() {
        StartHarness.logToFile()
        val session = logIn("+255712000041")
        synchronized(server.accounts) { session.account.isDepositAllowed = false }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "deposit"))
        val error = awaitText(started.onScreen, "The cashier is not available")
        assertTrue("texts: $error", error.containsAll(listOf("The cashier is not available", "Try again")))
        assertTrue(webViews(started.onScreen).none { shadowOf(it).lastLoadedUrl != null })

        // Allowed again: the error's button asks for the link once more and the page loads.
        synchronized(server.accounts) { session.account.isDepositAllowed = true }
        StartHarness.click(started.onScreen, "Try again")
        // The page is a form that posts the amount; its answer opens the app's success link.
        val html = payOnThePage(started.onScreen, "deposit", 300.0)
        assertTrue(html, html.contains("<form") && html.contains("Deposit"))

        val texts = awaitText(started.onScreen, "Payment successful")
        assertTrue("texts: $texts", texts.contains("Payment successful"))
        assertEquals(300.0, synchronized(server.accounts) { session.account.available }, 0.0)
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
