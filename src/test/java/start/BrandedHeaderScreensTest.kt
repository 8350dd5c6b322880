package start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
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
 * The home screen's branded header (brandedHeaderV2) of a signed-in player, from the start against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BrandedHeaderScreensTest {

    /**
     * The header shows the account's available balance, which opens the menu tab; its bell opens
     * the notification centre.
     */
    @Test
    fun signedInHeaderShowsTheBalanceAndUnreadCount() {
        val session = server.accounts.signUp("+255712000041", "secret41", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 250.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start().onScreen

        assertTrue(
            "no balance in the header; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).any { "250" in it } },
        )
        assertTrue("Sign up" !in StartHarness.texts(activity))
        StartHarness.click(activity, StartHarness.texts(activity).first { "250" in it })
        assertTrue(
            "the menu did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Log out" in StartHarness.texts(activity) },
        )
        // The bell opens the notification centre.
        StartHarness.click(activity, "Home")
        val bell = checkNotNull(StartHarness.tagged(activity, "header_notifications"))
        checkNotNull(bell.config[SemanticsActions.OnClick].action)()
        assertTrue(
            "the notification centre did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(listOf("NEW", "Welcome")) },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)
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
