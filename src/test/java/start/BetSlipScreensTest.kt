package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import app.elrevia.RenroLioApi
import app.jalvedor.outcome.OutcomeApi
import app.platform.AppPreferences
import jalvedor.api.JalvedorService
import java.time.Duration
import kotlinx.coroutines.runBlocking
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
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import session.storage.AnonymousTokenStore
import sports.SportsClients

/**
 * The bet slip jobs from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetSlipScreensTest {

    /**
     * A shared bet slip link opens the apply screen, which loads the code into a slip of the app's
     * own (a guest slip, under the token the stand-in gives) and opens the slip screen. Logging in then hands that guest slip
     * to the account (the jobs run in one start: a second start in a sandbox shows an empty window).
     */
    @Test
    fun sharedSlipLinkLoadsIntoAGuestSlipThatLoginMovesToTheAccount() {
        val clients = SportsClients(server)
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        val code = runBlocking {
            val token = outcomes.addOutcome(null, "o4", AddOutcomeRequestBody(null, null)).headers()["x-anonymous-user-token"]
            (clients.retrofit.create(RenroLioApi::class.java).submitAnonymous(token) as MwResult.SuccessResult).result
        }

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "?sharingCode=" + code))
        val context = ApplicationProvider.getApplicationContext<Context>()
        val tokens = AnonymousTokenStore(AppPreferences(context))
        assertTrue("no slip token stored", StartHarness.idleUntil(Duration.ofSeconds(60)) { tokens.token != null })

        // The token comes before the code is applied under it: wait for the slip's selection.
        fun guestSlip() = runBlocking { clients.retrofit.create(JalvedorService::class.java).getJalvedor(tokens.token) }
        StartHarness.idleUntil(Duration.ofSeconds(30)) { (guestSlip() as? MwResult.SuccessResult)?.result?.outcomes?.isNotEmpty() == true }
        assertEquals(listOf("o4"), (guestSlip() as MwResult.SuccessResult).result.outcomes.map { it.oldId })
        val activity = started.onScreen
        assertTrue(
            "the slip screen does not show the selection; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Arsenal - Chelsea" in StartHarness.texts(activity) },
        )

        // Log in: the guest slip becomes the account's, and the app forgets the guest token.
        val phone = "+255712000042"
        val session = server.accounts.signUp(phone, "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        started.next!!.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(StartHarness.baseUrl + "login")))
        assertTrue(
            "no log-in form; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Forgot password?" in StartHarness.texts(activity) },
        )
        StartHarness.settle(activity)
        StartHarness.typeInto(activity, 0, "712000042")
        StartHarness.typeInto(activity, 1, "secret1")
        tapLast(activity, "Log in")
        assertTrue("the guest token stays", StartHarness.idleUntil(Duration.ofSeconds(30)) { tokens.token == null })
        clients.session = session
        // The move may land just after the token is forgotten: wait for the account's slip.
        fun ownedSlip() = runBlocking { clients.retrofit.create(JalvedorService::class.java).getJalvedor(null) }
        StartHarness.idleUntil(Duration.ofSeconds(30)) { (ownedSlip() as? MwResult.SuccessResult)?.result?.outcomes?.isNotEmpty() == true }
        val owned = ownedSlip()
        assertEquals(listOf("o4"), (owned as MwResult.SuccessResult).result.outcomes.map { it.oldId })
        StartHarness.record(started)
    }

    /** Taps the last node showing [text]: the form's button comes after its title in tree order. */
    private fun tapLast(activity: Activity, text: String) {
        var target: SemanticsNode? = StartHarness.nodes(activity).lastOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        } ?: throw AssertionError("no \"$text\" on screen; texts: ${StartHarness.texts(activity)}")
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "\"$text\" is not clickable" }()
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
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
