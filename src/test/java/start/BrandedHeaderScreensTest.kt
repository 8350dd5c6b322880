package start

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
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
        // The wait above ensures some text holds 250, so first does not throw here.
        StartHarness.click(activity, StartHarness.texts(activity).first { "250" in it })
        assertTrue(
            "the menu did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Log out" in StartHarness.texts(activity) },
        )
        // The bell opens the notification centre.
        StartHarness.click(activity, "Home")
        val bell = checkNotNull(StartHarness.tagged(activity, "header_notifications"))
        // The bell is found by its test tag rather than by text, so its semantics click action is
        // invoked directly. Each checkNotNull fails the test if the tag or its action is absent.
        checkNotNull(bell.config[SemanticsActions.OnClick].action)()
        assertTrue(
            "the notification centre did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(listOf("NEW", "Welcome")) },
        )
    }

    /** Signed in, the header's bell carries the unread count from the stand-in while it shows. */
    @Test
    fun signedInHeaderBellShowsTheUnreadCount() {
        StartHarness.keepSession(server.accounts.signUp("+255712000141", "secret141", "TZS", "en", agreementAccepted = true, signUpData = emptyMap()))
        val activity = StartHarness.start().onScreen
        // Joins a node's own text with all its descendants' texts, depth first, so a counter split
        // across nested nodes reads as one string; a null node gives an empty string.
        fun texts(n: SemanticsNode?): String =
            n?.let { (it.config.getOrNull(SemanticsProperties.Text)?.joinToString("") { t -> t.text } ?: "") + it.children.joinToString("", transform = ::texts) } ?: ""
        assertTrue(
            "no unread count on the bell; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { texts(StartHarness.tagged(activity, "branded_header_v2_counter")) == "1" },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)
        // A getter, so each use calls StartHarness.startStandIn() again and takes its result.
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
