package start

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import start.StartHarness.link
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
 * Changing the password from the start, against the backend stand-in, signed in as a log-in
 * leaves the app.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ChangePasswordScreensTest {

    /** Change the password: a wrong current password shows the stand-in's error; the right one sets the new password. */
    @Test
    fun changeThePassword() {
        val phone = "+255712000006"
        val session = server.accounts.signUp(phone, "secret6", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        signIn(phone, session)
        val activity = StartHarness.start(link = link("/change-password")).onScreen
        assertShows(activity, "Save the new password")

        // The new password's rule shows once its field is left, as a user's tap on the next field leaves it.
        focus(activity, 1)
        StartHarness.typeInto(activity, 1, "short")
        focus(activity, 2)
        assertShows(activity, "At least 6 characters")

        // A current password that breaks its rule disables save, though the new ones are valid.
        StartHarness.typeInto(activity, 0, "secret6")
        StartHarness.typeInto(activity, 1, "secret66")
        StartHarness.typeInto(activity, 2, "secret66")
        assertTrue("save disabled with valid fields", StartHarness.idleUntil(TIMEOUT) { !saveDisabled(activity) })
        StartHarness.typeInto(activity, 0, "abc")
        assertTrue("save enabled with a current password of 3 characters", StartHarness.idleUntil(TIMEOUT) { saveDisabled(activity) })

        StartHarness.typeInto(activity, 0, "wrong-secret")
        StartHarness.typeInto(activity, 1, "secret66")
        StartHarness.typeInto(activity, 2, "secret66")
        StartHarness.click(activity, "Save the new password")
        assertShows(activity, "The current password is wrong.")

        StartHarness.typeInto(activity, 0, "secret6")
        StartHarness.click(activity, "Save the new password")
        assertTrue("the new password does not log in", StartHarness.idleUntil(TIMEOUT) { runCatching { server.accounts.login(phone, "secret66") }.isSuccess })
    }

    private fun saveDisabled(activity: Activity): Boolean =
        checkNotNull(StartHarness.tagged(activity, "change_password_button_change_password")).config.getOrNull(SemanticsProperties.Disabled) != null

    /** Signed in as a log-in leaves it: the session's tokens and the phone in the app's storage. */
    private fun signIn(phone: String, session: stubs.backend.Session) {
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())
        StartHarness.keepSession(session)
        preferences.edit().putString("phone_number", phone).apply()
    }

    private fun focus(activity: Activity, index: Int) {
        val field = StartHarness.nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }[index]
        checkNotNull(field.config[SemanticsActions.RequestFocus].action)()
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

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
