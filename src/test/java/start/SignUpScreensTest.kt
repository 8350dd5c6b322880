package start

import account.session.SharedPreferencesAuthStorage
import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.time.Duration
import kotlinx.serialization.json.Json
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
 * Sign up with phone through the server-driven form (signUpPhoneV4 on sign_up_phone_screen), from
 * the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SignUpScreensTest {

    /**
     * A malformed password shows the field's rule once the field is left; a phone that has an
     * account is refused with the stand-in's error; the valid form with the terms accepted creates
     * the account on the stand-in, signs the app in and goes on to the phone confirmation.
     */
    @Test
    fun signUpWithPhoneThroughTheForm() {
        val phone = "+255712000071"
        val activity = openLink("/sign-up", shows = "I am over 18 and accept the terms")

        focus(activity, 1)
        StartHarness.typeInto(activity, 1, "abc")
        focus(activity, 0)
        StartHarness.typeInto(activity, 0, "712000071")
        assertTrue(
            "no rule shown for the short password: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "At least 6 characters" in StartHarness.texts(activity) },
        )

        StartHarness.typeInto(activity, 1, "secret7")
        acceptTheTerms(activity)
        // A phone that has an account already is refused with the stand-in's error.
        server.accounts.signUp("+255712000070", "secret0", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.typeInto(activity, 0, "712000070")
        tapLast(activity, "Sign up")
        assertTrue(
            "no refusal shown: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "This phone number is already registered." in StartHarness.texts(activity) },
        )

        StartHarness.typeInto(activity, 0, "712000071")
        tapLast(activity, "Sign up")
        assertTrue("no account created", StartHarness.idleUntil(TIMEOUT) { server.accounts.openSessions(phone) == 1 })
        val storage = SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json)
        assertTrue("the app is not signed in", StartHarness.idleUntil(TIMEOUT) {
            storage.getTokens()?.let { server.accounts.session(it.accessToken, it.token)?.account?.phone } == phone
        })
        assertTrue(
            "the phone confirmation does not follow: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Confirm your phone" in StartHarness.texts(activity) },
        )
    }

    /**
     * The bonus row opens the picker; the bonus picked there shows on the form and goes with the
     * sign-up, and the stand-in keeps it with the account.
     */
    @Test
    fun pickASignUpBonus() {
        val phone = "+255712000072"
        val activity = openLink("/sign-up", shows = "Choose a bonus")

        StartHarness.click(activity, "Choose a bonus")
        assertTrue(
            "no bonus picker: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "100% welcome bonus" in StartHarness.texts(activity) },
        )
        StartHarness.settle(activity)
        StartHarness.click(activity, "100% welcome bonus")
        StartHarness.settle(activity)
        tapLast(activity, "Apply")
        assertTrue(
            "the form does not show the bonus: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                StartHarness.texts(activity).let { "100% welcome bonus" in it && "Choose your bonus" !in it }
            },
        )

        StartHarness.typeInto(activity, 0, "712000072")
        StartHarness.typeInto(activity, 1, "secret7")
        acceptTheTerms(activity)
        tapLast(activity, "Sign up")
        assertTrue("no account created", StartHarness.idleUntil(TIMEOUT) { server.accounts.openSessions(phone) == 1 })
        assertEquals("welcome100", server.accounts.login(phone, "secret7").account.signUpData["nnBonus"])
    }

    /**
     * The v3 form (signUpPhoneV3 on /sign-up-v3): a phone that has an account is refused with the
     * stand-in's error, and a new one creates the account and signs the app in.
     */
    @Test
    fun signUpWithPhoneThroughTheV3Form() {
        val phone = "+255712000073"
        val activity = openLink("/sign-up-v3", shows = "Choose a bonus")
        server.accounts.signUp("+255712000074", "secret0", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())

        StartHarness.typeInto(activity, 0, "712000074")
        StartHarness.typeInto(activity, 1, "secret7")
        acceptTheTerms(activity)
        tapLast(activity, "Sign up")
        assertTrue(
            "no refusal shown: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "This phone number is already registered." in StartHarness.texts(activity) },
        )

        StartHarness.typeInto(activity, 0, "712000073")
        tapLast(activity, "Sign up")
        assertTrue("no account created", StartHarness.idleUntil(TIMEOUT) { server.accounts.openSessions(phone) == 1 })
        val storage = SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json)
        assertTrue("the app is not signed in", StartHarness.idleUntil(TIMEOUT) {
            storage.getTokens()?.let { server.accounts.session(it.accessToken, it.token)?.account?.phone } == phone
        })
    }

    /**
     * The bonus row (bonusPicker) above the v3 form opens the bonus picker; the bonus picked there
     * shows in the row, and the form sends it with the sign-up.
     */
    @Test
    fun pickABonusThroughTheBonusRow() {
        val phone = "+255712000075"
        val activity = openLink("/sign-up-v3", shows = "No bonus picked")

        StartHarness.click(activity, "No bonus picked")
        assertTrue(
            "no bonus picker: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Choose your bonus" in StartHarness.texts(activity) },
        )
        StartHarness.settle(activity)
        StartHarness.click(activity, "100% welcome bonus")
        StartHarness.settle(activity)
        tapLast(activity, "Apply")
        assertTrue(
            "the row does not show the bonus: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                StartHarness.texts(activity).let { "No bonus picked" !in it && "100% welcome bonus" in it }
            },
        )

        StartHarness.typeInto(activity, 0, "712000075")
        StartHarness.typeInto(activity, 1, "secret7")
        acceptTheTerms(activity)
        tapLast(activity, "Sign up")
        assertTrue("no account created", StartHarness.idleUntil(TIMEOUT) { server.accounts.openSessions(phone) == 1 })
        assertEquals("welcome100", server.accounts.login(phone, "secret7").account.signUpData["nnBonus"])
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    /** Moves the focus to the [index]th text field, as a tap on it does. */
    private fun focus(activity: Activity, index: Int) {
        val fields = StartHarness.nodes(activity).filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        checkNotNull(fields[index].config[SemanticsActions.RequestFocus].action)()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the last node showing [text] (the header shows the screen's title first). */
    private fun tapLast(activity: Activity, text: String) {
        var node: SemanticsNode? = StartHarness.nodes(activity).last { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        }
        while (node != null && node.config.getOrNull(SemanticsActions.OnClick) == null) node = node.parent
        checkNotNull(node?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Ticks the terms' checkbox. */
    private fun acceptTheTerms(activity: Activity) {
        val box = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        checkNotNull(box.config[SemanticsActions.OnClick].action)()
        shadowOf(Looper.getMainLooper()).idle()
    }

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
