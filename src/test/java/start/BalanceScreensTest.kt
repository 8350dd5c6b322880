package start

import android.net.Uri
import java.time.Duration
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
 * The balance block (balanceInfo) on the menu, from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BalanceScreensTest {

    /** Signed in, the menu shows the stand-in's total, bonus and available balances. */
    @Test
    fun theMenuShowsTheBalances() {
        val phone = "+255712000030"
        val session = server.accounts.signUp(phone, "secret30", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 120.0
        session.account.bonus = 15.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen

        val shown = StartHarness.idleUntil(Duration.ofSeconds(60)) {
            val texts = StartHarness.texts(activity)
            texts.containsAll(listOf("Total balance", "Bonus", "Available", "Deposit")) &&
                texts.any { "135" in it } && texts.any { "15" in it && "135" !in it } && texts.any { "120" in it }
        }
        assertTrue("the balances are not on the menu; texts: ${StartHarness.texts(activity)}", shown)
    }

    /** Each start sets up WorkManager for the whole sandbox; the next start expects it not set up yet. */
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
