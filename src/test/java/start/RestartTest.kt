/*
 * Writes tokens from a fresh sign-up straight into the app's auth storage before the start, so the
 * app opens /menu already signed in. The test then ends that session on the server, taps
 * Notifications to make the app send a call, and checks two results: the stored tokens are
 * cleared, and the screen is back on the home tab. The storage getter reads the same app
 * preferences the app writes to, so it sees what the app cleared.
 */
package start

import account.session.SharedPreferencesAuthStorage
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.time.Duration
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.core.account.data.auth.AuthTokens

/**
 * The restart when the session cannot be refreshed: the stand-in ends the signed-in
 * user's session; the next call gets a 401, the refresh is refused, and the app's restart ends the
 * session on the device and starts the navigation again from the tab bar's first tab.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class RestartTest {

    /**
     * Each access builds a new SharedPreferencesAuthStorage over the application's preferences, so
     * every read goes to the current stored state.
     */
    private val storage get() = SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json)

    @Test
    fun refusedRefreshEndsTheSessionAndRestarts() {
        val session = server.accounts.signUp("+255712000078", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // The tokens are saved before the start so the app finds a session when it opens.
        storage.saveTokens(AuthTokens(session.token, session.accessToken, session.refreshToken))
        val activity = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Notifications" in StartHarness.texts(activity) })

        // The session is ended before the tap, so the call the tap makes is refused.
        server.accounts.logout(session)
        StartHarness.click(activity, "Notifications")
        // getTokens returning null shows that the app cleared the session it had stored.
        assertTrue("the session is still kept", StartHarness.idleUntil(Duration.ofSeconds(30)) { storage.getTokens() == null })
        var texts = emptyList<String>()
        // The polled texts are kept so the failure message below can show them; the condition is
        // asserted again after the poll.
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            "Popular games" in texts && "Notifications" !in texts
        }
        assertTrue("the app did not start again from the home tab; texts: $texts", "Popular games" in texts && "Notifications" !in texts)
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        /**
         * Each access calls StartHarness.startStandIn and uses the server it returns.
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
