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
 * The menu's groups (menuGroup) and the balance screen's block (balance), from the start against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MyAccountScreensTest {

    /**
     * Signed in, the menu's "My account" group opens on a tap and its "My balance" button opens the
     * balance screen: the stand-in's total and the account's rows; Deposit opens the cashier.
     */
    @Test
    fun theBalanceScreenShowsTheAccount() {
        val session = server.accounts.signUp("+255712000031", "secret31", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 120.0
        session.account.bonus = 15.0
        session.account.pendingWithdraw = 30.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "My account" in StartHarness.texts(activity) })
        assertTrue("a closed group shows its buttons", "My balance" !in StartHarness.texts(activity))
        StartHarness.click(activity, "My account")
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Money", "My balance", "Account verification", "Payment history")) })
        StartHarness.click(activity, "My balance")

        val shown = StartHarness.idleUntil(Duration.ofSeconds(60)) {
            val texts = StartHarness.texts(activity)
            texts.containsAll(listOf("Total balance", "MAIN ACCOUNT", "Pending withdrawals", "Available", "Bonus", "Deposit", "Withdraw")) &&
                texts.any { "135" in it } && texts.any { "120" in it } && texts.any { "30" in it && "130" !in it }
        }
        assertTrue("the balances are not on the balance screen; texts: ${StartHarness.texts(activity)}", shown)

        StartHarness.click(activity, "Deposit")
        assertTrue(
            "Deposit did not open the cashier; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Total balance" !in StartHarness.texts(activity) },
        )
    }

    /**
     * Signed in, the account rows (`/my-account`) show the profile and the available balance; "Top
     * up" opens the deposit cashier and not the profile.
     */
    @Test
    fun theMenusAccountRowsOpenTheirScreens() {
        val session = server.accounts.signUp("+255712000032", "secret32", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 77.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/my-account")).onScreen
        assertTrue(
            "no account rows; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                val texts = StartHarness.texts(activity)
                texts.containsAll(listOf("Profile", "Available balance", "Top up")) && texts.any { "77" in it }
            },
        )
        StartHarness.click(activity, "Top up")
        assertTrue(
            "Top up did not open the cashier; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Profile" !in StartHarness.texts(activity) && "Deposit" in StartHarness.texts(activity) },
        )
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
