package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsProperties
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
 * The cashier screens' header (brandedHeaderV3) from the start: a new account's deposit button
 * shows its text and the unread count its badge; after a deposit through the cashier page, the
 * outcome screen's header shows the balance the stand-in now holds, and opens the deposit cashier.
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
        // No deposit yet and nothing on the account: the button shows the config's text.
        awaitText(started.onScreen, "Top up")
        assertTrue(StartHarness.idleUntil(TIMEOUT) {
            StartHarness.nodes(started.onScreen).any { it.config.getOrNull(SemanticsProperties.TestTag) == "branded_header_v2_counter" }
        })

        payOnThePage(started.onScreen, "deposit", 300.0)
        awaitText(started.onScreen, "Payment successful")
        var balance: String? = null
        StartHarness.idleUntil(TIMEOUT) {
            balance = StartHarness.texts(started.onScreen).firstOrNull { "300" in it }
            balance != null
        }
        assertTrue("texts: ${StartHarness.texts(started.onScreen)}", balance != null && "Top up" !in StartHarness.texts(started.onScreen))
        StartHarness.click(started.onScreen, balance!!)
        awaitText(started.onScreen, "Deposit")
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
