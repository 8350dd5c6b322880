package start

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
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
 * The balance kept fresh while signed in: a guest's balance is not fetched; once signed
 * in, with no balance on screen, the app's polling fetches the stand-in's balances and keeps them
 * for the balance blocks.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BalancePollingTest {

    @Test
    fun signedInBalanceIsFetchedAndKept() {
        val session = server.accounts.signUp("+255712000079", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 77.0
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())
        val started = StartHarness.start()
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(started.onScreen) })
        assertTrue(preferences.getString("balance_key", null) == null)
        // Signed in once the app runs, as a log-in keeps the session.
        StartHarness.keepSession(session)

        var kept: String? = null
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            kept = preferences.getString("balance_key", null)
            kept?.contains("\"available\":77") == true
        }
        assertTrue("kept balance: $kept; texts: ${StartHarness.texts(started.onScreen)}", kept?.contains("\"available\":77") == true)
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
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
