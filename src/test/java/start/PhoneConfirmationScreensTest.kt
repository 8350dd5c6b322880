package start

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.time.Duration
import start.StartHarness.link
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Confirming the phone with an SMS code from the start, against the backend stand-in, signed in
 * as a log-in leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class PhoneConfirmationScreensTest {

    /**
     * Once signed in, the screen has the stand-in send a code and counts down the wait for a new
     * one; a wrong code is refused and the right one confirms the phone.
     */
    @Test
    fun confirmThePhoneWithAnSmsCode() {
        val phone = "+255712000003"
        val session = server.accounts.signUp(phone, "secret3", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        signIn(phone, session)
        val activity = StartHarness.start(link = link("/confirm-phone")).onScreen
        assertShows(activity, "We sent a code by SMS to this number.")
        assertTrue("no code sent", StartHarness.idleUntil(TIMEOUT) { server.accounts.sentSms().any { it.phone == phone } })
        assertTrue(
            "no wait left shown: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).any { it.startsWith("You can ask for a new code in 00:") } },
        )
        val code = server.accounts.sentSms().last { it.phone == phone }.code

        StartHarness.typeInto(activity, 0, if (code == "111111") "222222" else "111111")
        StartHarness.click(activity, "Confirm")
        assertShows(activity, "Wrong or expired code.")
        assertFalse(session.account.isPhoneConfirmed)

        StartHarness.typeInto(activity, 0, code)
        StartHarness.click(activity, "Confirm")
        assertTrue("the phone is not confirmed", StartHarness.idleUntil(TIMEOUT) { session.account.isPhoneConfirmed })
    }

    /**
     * The blocking variant: the stand-in sends a code at once; a wrong one shows the error and
     * keeps the screen, the right one confirms the phone and closes it.
     */
    @Test
    fun confirmThePhoneOnTheBlockingScreen() {
        val phone = "+255712000073"
        val session = server.accounts.signUp(phone, "secret3", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        signIn(phone, session)
        val activity = StartHarness.start(link = link("/confirm-phone-blocking")).onScreen
        assertShows(activity, "Change phone number")
        assertTrue("no code sent", StartHarness.idleUntil(TIMEOUT) { server.accounts.sentSms().any { it.phone == phone } })
        val code = server.accounts.sentSms().last { it.phone == phone }.code

        StartHarness.typeInto(activity, 0, if (code == "111111") "222222" else "111111")
        StartHarness.click(activity, "Confirm")
        assertShows(activity, "Wrong or expired code.")
        assertFalse(session.account.isPhoneConfirmed)

        StartHarness.typeInto(activity, 0, code)
        StartHarness.click(activity, "Confirm")
        assertTrue("the phone is not confirmed", StartHarness.idleUntil(TIMEOUT) { session.account.isPhoneConfirmed })
        assertTrue(
            "the blocking screen stays: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Change phone number" !in StartHarness.texts(activity) },
        )
    }

    /** Signed in as a log-in leaves it: the session's tokens and the phone in the app's storage. */
    private fun signIn(phone: String, session: stubs.backend.Session) {
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())
        StartHarness.keepSession(session)
        preferences.edit().putString("phone_number", phone).remove("otp_send_time").apply()
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    private fun assertShows(activity: Activity, text: String) = StartHarness.assertShows(activity, text, TIMEOUT)

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(20)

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
