package start

import android.app.Activity
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
 * The account entry jobs from the start, against the backend stand-in: each opens its screen by
 * link, fills the form as a user does and checks what the stand-in computed and kept.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AccountEntryScreensTest {

    /**
     * Log in with phone and password: a wrong password shows the stand-in's error, translated by
     * the config, and opens no session; the right one opens a session and closes the form.
     */
    @Test
    fun logInWithPhoneAndPassword() {
        val phone = "+255712000001"
        server.accounts.signUp(phone, "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        val sessions = server.accounts.openSessions(phone)
        val activity = openLink("/login", shows = "Forgot password?")

        StartHarness.typeInto(activity, 0, "712000001")
        StartHarness.typeInto(activity, 1, "wrong-password")
        tapLast(activity, "Log in")
        assertTrue(
            "no error shown: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Wrong phone number or password." in StartHarness.texts(activity) },
        )
        assertEquals(sessions, server.accounts.openSessions(phone))

        StartHarness.typeInto(activity, 1, "secret1")
        tapLast(activity, "Log in")
        assertTrue("no session opened", StartHarness.idleUntil(TIMEOUT) { server.accounts.openSessions(phone) == sessions + 1 })
        assertTrue(
            "the log-in form stays open: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Forgot password?" !in StartHarness.texts(activity) },
        )
    }

    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    private fun openLink(link: String, shows: String): Activity {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + link))
        val activity = started.onScreen
        assertTrue(
            "\"$shows\" not on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { shows in StartHarness.texts(activity) },
        )
        StartHarness.settle(activity)
        return activity
    }

    /** Taps the last node showing [text]: a screen opened over another comes after it in tree order. */
    private fun tapLast(activity: Activity, text: String) {
        val node = StartHarness.nodes(activity).lastOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        } ?: throw AssertionError("no \"$text\" on screen; texts: ${StartHarness.texts(activity)}")
        var target: SemanticsNode? = node
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }()
        shadowOf(Looper.getMainLooper()).idle()
    }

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
