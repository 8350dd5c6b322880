package start

import android.net.Uri
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.CashierScreens.awaitText
import start.CashierScreens.logIn
import start.CashierScreens.payOnThePage

/**
 * The cashier screens' header (brandedHeaderV3) from the start: its deposit button shows the
 * balance and its bell the unread count; after a deposit through the cashier page, the outcome
 * screen's header shows the balance the stand-in now holds, and opens the deposit cashier.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierHeaderScreensTest {

    @Test
    fun theHeaderShowsTheBalanceAfterADeposit() {
        StartHarness.logToFile()
        logIn("+255712000043")
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "deposit"))
        // The deposit button shows the balance the stand-in holds, the bell its unread count.
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "0.00" in StartHarness.texts(started.onScreen) })
        assertTrue(StartHarness.idleUntil(TIMEOUT) {
            StartHarness.tagged(started.onScreen, "branded_header_v2_counter") != null
        })

        payOnThePage(started.onScreen, "deposit", 300.0)
        assertTrue("Payment successful" in awaitText(started.onScreen, "Payment successful"))
        var balance: String? = null
        StartHarness.idleUntil(TIMEOUT) {
            balance = StartHarness.texts(started.onScreen).firstOrNull { "300.00" in it }
            balance != null
        }
        assertTrue("texts: ${StartHarness.texts(started.onScreen)}", balance != null)
        StartHarness.click(started.onScreen, balance!!)
        assertTrue(StartHarness.idleUntil(TIMEOUT) {
            StartHarness.texts(started.onScreen).let { "Deposit" in it && "Payment successful" !in it }
        })
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        private val TIMEOUT = java.time.Duration.ofSeconds(30)

        @BeforeClass
        @JvmStatic
        fun startStandIn() = CashierScreens.startStandIn()

        @AfterClass
        @JvmStatic
        fun stopStandIn() = CashierScreens.stopStandIn()
    }
}
