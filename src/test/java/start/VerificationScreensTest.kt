package start

import android.content.Intent
import android.net.Uri
import java.time.Duration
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

/**
 * The verification status block (verificationStatusV2), from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class VerificationScreensTest {

    /**
     * Signed in, `/my-account` shows the player's id and name and, unverified, the verify button,
     * which opens the stand-in's verification page.
     */
    @Test
    fun anUnverifiedPlayerIsOfferedTheVerificationPage() {
        val session = server.accounts.signUp("+255712000040", "secret40", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.firstName = "Ada"
        session.account.lastName = "Lovelace"
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/my-account")).onScreen

        assertTrue(
            "no verification status; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                StartHarness.texts(activity).containsAll(listOf("Player ID: ${session.account.number}", "Ada Lovelace", "Verify now"))
            },
        )
        StartHarness.click(activity, "Verify now")
        val opened = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        assertEquals("/static/verification.html", opened?.data?.path)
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
