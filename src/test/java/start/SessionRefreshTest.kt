/*
 * Runs the app under Robolectric against the server that StartHarness.startStandIn() returns. A
 * signed-up account's tokens are written into the app's auth storage before launch, so the /menu
 * link opens signed in. The server then invalidates the access token, and a tap on Notifications
 * must still reach the welcome text. Server-side checks follow: the old access token no longer
 * resolves to a session, and the phone has exactly one open session.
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
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.core.account.data.auth.AuthTokens

/**
 * The session token refreshed on a 401: the stand-in ends the access token of the
 * signed-in user; the next call (the notification centre's) gets a 401, the app's AuthInterceptor
 * refreshes the session with the stand-in and the call goes through with the new tokens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SessionRefreshTest {

    /**
     * A getter, so each read builds a fresh SharedPreferencesAuthStorage over the application
     * context's preferences.
     */
    private val storage get() = SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json)

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallGoesThrough() {
        val phone = "+255712000077"
        val session = server.accounts.signUp(phone, "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // Must happen before StartHarness.start so the launched app finds these tokens already
        // stored.
        storage.saveTokens(AuthTokens(session.token, session.accessToken, session.refreshToken))
        val activity = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Notifications" in StartHarness.texts(activity) })

        server.accounts.expireAccess(session.accessToken)
        StartHarness.click(activity, "Notifications")
        assertTrue(
            "the notification centre shows no welcome; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Welcome" in StartHarness.texts(activity) },
        )
        // A null lookup for the old access token shows it no longer opens a session, and the count
        // of 1 rules out a second session opened for the phone.
        assertNull(server.accounts.session(session.accessToken, null))
        assertEquals(1, server.accounts.openSessions(phone))
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        /**
         * Goes through StartHarness.startStandIn() on every read instead of holding the server in
         * a field.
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
