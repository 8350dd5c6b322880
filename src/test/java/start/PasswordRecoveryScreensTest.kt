/*
 * Walks through password reset against the test server, then checks the result on the server side.
 * The account is created on the server with "old-secret". The app opens on the restore-password
 * link. Each step types into field indexes 0 and 1, so every step waits first for the new screen's
 * text to show and for the last screen's text to go. Otherwise, typing could land in the fields of
 * the screen before. Finally, the server's login accepts the new password and rejects the old one.
 */
package start

import android.app.Activity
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
 * Resetting a forgotten password from the start, against the backend stand-in: the phone, the
 * SMS code the stand-in sent, the new password twice; the new password then logs in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class PasswordRecoveryScreensTest {

    @Test
    fun resetAForgottenPassword() {
        val phone = "+255712000002"
        server.accounts.signUp(phone, "old-secret", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // openLink waits for "Send code" before returning, so the phone field is on screen.
        val activity = openLink("/restore-password", shows = "Send code")

        // Only the digits after "+255" of phone are typed.
        StartHarness.typeInto(activity, 0, "712000002")
        StartHarness.click(activity, "Send code")
        assertShows(activity, "Confirm")
        // Once "Send code" is gone, field 0 is the code field.
        assertGone(activity, "Send code")
        // last picks the newest SMS sent to this phone, so an earlier code to the same number is
        // not used.
        val code = server.accounts.sentSms().last { it.phone == phone }.code

        // A wrong code shows the stand-in's error and stays on the code step.
        StartHarness.typeInto(activity, 0, if (code == "111111") "222222" else "111111")
        // The wrong code is either "222222" or "111111", so it can never equal the real one.
        StartHarness.click(activity, "Confirm")
        assertShows(activity, "Wrong or expired code.")

        // Field 0 is still the code field because a wrong code keeps the app on this step.
        StartHarness.typeInto(activity, 0, code)
        StartHarness.click(activity, "Confirm")
        assertShows(activity, "Save password")
        assertGone(activity, "We sent a code by SMS to this number.")
        // Fields 0 and 1 are the new password and its repeat, and both get the same value.
        StartHarness.typeInto(activity, 0, "new-secret")
        StartHarness.typeInto(activity, 1, "new-secret")
        StartHarness.click(activity, "Save password")
        assertShows(activity, "Your password has been changed.")

        // login signals failure by throwing, so runCatching turns each outcome into success or
        // failure.
        assertTrue("the new password does not log in", runCatching { server.accounts.login(phone, "new-secret") }.isSuccess)
        assertTrue("the old password still logs in", runCatching { server.accounts.login(phone, "old-secret") }.isFailure)
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    /**
     * This uses the shared 20-second TIMEOUT.
     */
    private fun assertShows(activity: Activity, text: String) = StartHarness.assertShows(activity, text, TIMEOUT)

    /** The screen before has left once its text is gone: the fields are then the new screen's. */
    private fun assertGone(activity: Activity, text: String) = assertTrue(
        "\"$text\" still on screen; texts: ${StartHarness.texts(activity)}",
        StartHarness.idleUntil(TIMEOUT) { text !in StartHarness.texts(activity) },
    )

    /**
     * link is appended to the base URL with its trailing slash removed, so "/restore-password"
     * yields a single slash.
     */
    private fun openLink(link: String, shows: String): Activity {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + link))
        val activity = started.onScreen
        assertShows(activity, shows)
        // The activity is settled after the expected text shows and before it is returned for
        // typing.
        StartHarness.settle(activity)
        return activity
    }

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(20)

        /**
         * This getter calls StartHarness.startStandIn on each read to get the server.
         */
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
