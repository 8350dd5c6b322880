package start

import android.app.Activity
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import java.time.LocalDate
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import start.StartHarness.link
import stubs.backend.IdentityDocument
import stubs.backend.Session

/**
 * The account verification with an identity document (accountVerificationGhV2, `/verify-account`),
 * from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class IdentityVerificationScreensTest {

    /**
     * The form prefills the account's names; its document type opens the picker with the config's
     * types, and the one picked takes the field, with its own number rule: a number that breaks it
     * keeps the form from being sent; the filled form goes to the stand-in, which keeps the
     * document and verifies the account.
     */
    @Test
    fun verifyWithAPassport() {
        val session = signIn("+233240000061")
        val activity = StartHarness.start(link = link("/verify-account")).onScreen
        assertShows(activity, "Ghana Card")
        assertTrue(StartHarness.texts(activity).contains("Ada"))

        StartHarness.tapField(activity, "account_verification_document_type_input", TIMEOUT)
        assertShows(activity, "Passport")
        StartHarness.click(activity, "Passport")
        assertShows(activity, "Passport number")

        // A Ghana Card number breaks the passport's rule and keeps the form from being sent.
        fillTheForm(activity, "GHA-123456789-0")
        StartHarness.click(activity, "Verify")
        StartHarness.settle(activity)
        assertEquals(null, server.verifications.documents[session.account])

        StartHarness.typeInto(activity, 0, "P1234567")
        StartHarness.click(activity, "Verify")

        assertTrue("not verified", StartHarness.idleUntil(TIMEOUT) { session.account.isVerified })
        val document = server.verifications.documents[session.account]
        assertEquals("PASSPORT" to "P1234567", document?.type to document?.number)
        // The verified action (a pop) leaves the form.
        assertTrue("still on the form", StartHarness.idleUntil(TIMEOUT) { !StartHarness.texts(activity).contains("Ghana Card") })
    }

    /** A document that another account already sent is refused: the form says so and the account stays unverified. */
    @Test
    fun aDocumentOfAnotherAccountIsRefused() {
        val other = server.accounts.signUp("+233240000062", "secret62", "GHS", "en", agreementAccepted = true, signUpData = emptyMap())
        server.verifications.documents[other.account] =
            IdentityDocument("GHANA_CARD", "GHA-987654321-0", "Ada", "Lovelace", LocalDate.of(1990, 5, 17), "a@example.com", "Accra")
        val session = signIn("+233240000063")
        val activity = StartHarness.start(link = link("/verify-account")).onScreen
        assertShows(activity, "Ghana Card")
        // Closing the document picker picks nothing: the form keeps its document type.
        StartHarness.tapField(activity, "account_verification_document_type_input", TIMEOUT)
        assertShows(activity, "Passport")
        val close = checkNotNull(StartHarness.tagged(activity, "close_icon"))
        checkNotNull(close.config[SemanticsActions.OnClick].action)()
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Passport" !in StartHarness.texts(activity) })
        assertShows(activity, "Ghana Card")

        fillTheForm(activity, "GHA-987654321-0")
        StartHarness.click(activity, "Verify")
        assertShows(activity, "The document was not accepted")
        assertFalse(session.account.isVerified)
    }

    private fun fillTheForm(activity: Activity, number: String) {
        StartHarness.typeInto(activity, 0, number)
        StartHarness.typeInto(activity, 1, "ada@example.com")
        StartHarness.typeInto(activity, 2, "12 Ring Road, Accra")
        pickBirthDate(activity, "05171990")
    }

    /** Opens the date field's dialog, switches it to typing and types [digits] (MMddyyyy). */
    private fun pickBirthDate(activity: Activity, digits: String) {
        StartHarness.tapField(activity, "account_verification_birth_date_input", TIMEOUT)
        assertTrue(StartHarness.idleUntil(TIMEOUT) { ShadowDialog.getLatestDialog() != null })
        val dialog = ShadowDialog.getLatestDialog().window!!.decorView
        tap(dialogNode(dialog) { it.config.getOrNull(SemanticsProperties.ContentDescription)?.any { d -> d.contains("text input") } == true })
        val typing: (SemanticsNode) -> Boolean = { it.config.getOrNull(SemanticsActions.SetText) != null }
        assertTrue(StartHarness.idleUntil(TIMEOUT) { dialogNodes(dialog).any(typing) })
        checkNotNull(dialogNode(dialog, typing).config[SemanticsActions.SetText].action)(AnnotatedString(digits))
        StartHarness.idleUntil(Duration.ofMillis(200)) { false }
        tap(dialogNode(dialog) { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "OK" } == true })
    }

    /** Taps [node], or its nearest clickable ancestor. */
    private fun tap(node: SemanticsNode) {
        val target = generateSequence(node) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
        checkNotNull(target.config[SemanticsActions.OnClick].action)()
        StartHarness.idleUntil(Duration.ofMillis(200)) { false }
    }

    private fun dialogNode(root: View, predicate: (SemanticsNode) -> Boolean): SemanticsNode =
        dialogNodes(root).firstOrNull(predicate) ?: throw AssertionError("not in the date dialog")

    private fun dialogNodes(root: View): List<SemanticsNode> {
        val nodes = mutableListOf<SemanticsNode>()
        fun semantics(node: SemanticsNode) {
            nodes += node
            node.children.forEach(::semantics)
        }
        fun views(view: View) {
            if (view is ViewRootForTest) semantics(view.apply { measureAndLayoutForTest() }.semanticsOwner.unmergedRootSemanticsNode)
            if (view is ViewGroup) (0 until view.childCount).forEach { views(view.getChildAt(it)) }
        }
        views(root)
        return nodes
    }

    private fun signIn(phone: String): Session {
        val session = server.accounts.signUp(phone, "secret61", "GHS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.firstName = "Ada"
        session.account.lastName = "Lovelace"
        StartHarness.keepSession(session)
        // Signed in as a log-in leaves it: with the phone in the app's storage, which the form asks for.
        AppPreferences(ApplicationProvider.getApplicationContext<Context>()).edit().putString("phone_number", phone).apply()
        return session
    }

    private fun assertShows(activity: Activity, text: String) = StartHarness.assertShows(activity, text, TIMEOUT)

    /** Each start sets up WorkManager for the whole sandbox; the next start expects it not set up yet. */
    @After
    fun forgetTheStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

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
