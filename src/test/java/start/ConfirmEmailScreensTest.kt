package start

import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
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
import stubs.backend.Session

/**
 * Confirming the account's e-mail (confirm_email_screen, confirmEmail), from the start against the
 * backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ConfirmEmailScreensTest {

    /**
     * The personal data's "Confirm e-mail" opens the screen, which sends the link to the account's
     * e-mail and shows the address and the time until a new link; once the count is over, "Send a
     * new link" sends another and the count starts again. The last link confirms the e-mail; an
     * earlier one is then no longer valid. (One start: a second start in a sandbox shows nothing.)
     */
    @Test
    fun confirmEmailSendsTheLinkThatConfirmsTheEmail() {
        server.emailConfirmations.resendDelaySeconds = 3
        val session = signIn("+255712000071", "ama@example.com")
        val activity = StartHarness.start(link = StartHarness.link("/personal-data")).onScreen
        StartHarness.assertShows(activity, "Confirm e-mail", Duration.ofSeconds(60))
        StartHarness.click(activity, "Confirm e-mail")
        assertTrue(
            "no countdown; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                val texts = StartHarness.texts(activity)
                "ama@example.com" in texts && "Check your inbox" in texts && texts.any { it.startsWith("You can ask for a new link in 00:0") }
            },
        )
        assertEquals(listOf("ama@example.com"), server.emailConfirmations.mails.map { it.to })

        StartHarness.assertShows(activity, "Send a new link", Duration.ofSeconds(30))
        // The app counts the harness's frames, the stand-in real time: let real time catch up.
        Thread.sleep(3_000)
        StartHarness.click(activity, "Send a new link")
        assertTrue(
            "the count did not start again; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).any { it.startsWith("You can ask for a new link in 00:0") } },
        )
        assertEquals(2, server.emailConfirmations.mails.size)

        assertEquals(200, (URL(server.emailConfirmations.mails.last().link).openConnection() as HttpURLConnection).responseCode)
        assertTrue(session.account.isEmailConfirmed)
        assertEquals(404, (URL(server.emailConfirmations.mails.first().link).openConnection() as HttpURLConnection).responseCode)
    }

    private fun signIn(phone: String, email: String): Session {
        val session = server.accounts.signUp(phone, "secret71", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.email = email
        StartHarness.keepSession(session)
        return session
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
