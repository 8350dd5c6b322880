package start

import android.content.Context
import android.net.Uri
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
     * own (a guest slip, under the token the stand-in gives) and then shows the bet slip screen.
     */
    @Test
    fun sharedSlipLinkLoadsTheCodeIntoTheAppsSlip() {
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

        val slip = runBlocking { clients.retrofit.create(JalvedorService::class.java).getJalvedor(tokens.token) }
        assertEquals(listOf("o4"), (slip as MwResult.SuccessResult).result.outcomes.map { it.oldId })
        StartHarness.record(started)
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
