/*
 * Runs a signed-in user's account jobs in one Robolectric app start against the stub server. The
 * app opens on /menu as a guest. The test then signs up over plain HTTP and saves the tokens in
 * the app's auth storage, so the running app picks up the session. It then checks the notification
 * centre and the account deletion screen, and queries the server directly for what it recorded,
 * such as the unread count. The server is started once for the class and stopped after it, and the
 * WorkManager setup is cleared after the test.
 */
package start

import account.session.SharedPreferencesAuthStorage
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.core.account.data.auth.AuthTokens

/**
 * The account screens a signed-in user opens from the menu, from the start against the backend
 * stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AccountScreensTest {

    /** The jobs in one start, one after the other (one start a sandbox). */
    @Test
    fun signedInAccountJobs() {
        // The trailing slash is trimmed from baseUrl so that "/menu" does not produce a double
        // slash.
        val activity = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        // "Log in" on the menu shows that the app starts as a guest.
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Log in" in StartHarness.texts(activity) })
        assertTrue("a guest is offered no account deletion", "Delete account" !in StartHarness.texts(activity))
        // Signs up only after the app is on screen, so the menu has to switch from guest to
        // signed-in items.
        val tokens = signUpAndKeepTheSession(phone = "0207654321", password = "secret-42")

        // Notification centre: the stand-in's notifications, unread first; those seen are marked read.
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Notifications" in StartHarness.texts(activity) })
        // A fresh account has exactly one unread notification on the server.
        assertEquals(1, unreadCount(tokens))
        StartHarness.click(activity, "Notifications")
        assertTrue(
            "the notification centre shows no unread welcome; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("NEW", "Welcome")) },
        )
        // Opening the centre must bring the server's own count to zero, not just change the
        // screen.
        assertTrue("the welcome was not marked read", StartHarness.idleUntil(Duration.ofSeconds(30)) { unreadCount(tokens) == 0 })
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()

        // Delete the account: the screen shows the config's texts, its button runs the config's action.
        // The texts are read once the wait is over (a message built first shows the screen before it).
        val deletionShown = StartHarness.idleUntil(Duration.ofSeconds(60)) { "Delete account" in StartHarness.texts(activity) }
        assertTrue("no account deletion in the menu; texts: ${StartHarness.texts(activity)}", deletionShown)
        StartHarness.click(activity, "Delete account")
        assertTrue(
            "the deletion screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Delete your account", "Write to support")) },
        )
        StartHarness.click(activity, "Write to support")
        var started: Intent? = null
        // The started intent may be recorded on the activity or on the application, so both are
        // polled. The wait's result is ignored; the assertNotNull below does the check.
        StartHarness.idleUntil(Duration.ofSeconds(10)) {
            started = shadowOf(activity).nextStartedActivity ?: shadowOf(activity.application).nextStartedActivity
            started != null
        }
        assertNotNull("the button started nothing", started)
        @Suppress("DEPRECATION")
        val mail = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
        assertEquals(Intent.ACTION_SENDTO, mail!!.action)
        assertEquals("mailto:support@example.com", mail.data.toString())
    }

    /**
     * Authenticates with X-Access-Token alone. There is no status check, so an error reply makes
     * inputStream throw. The count is read from the primitive's content, so a quoted number and a
     * bare number both parse.
     */
    private fun unreadCount(tokens: AuthTokens): Int {
        val connection = URL(StartHarness.baseUrl.trimEnd('/') + "/api/native/v1/notifications/count").openConnection() as HttpURLConnection
        connection.setRequestProperty("X-Access-Token", tokens.accessToken)
        val reply = Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).jsonObject
        return reply.getValue("count").jsonPrimitive.content.toInt()
    }

    /** Signs up through the call the app's sign-up makes and keeps the tokens where a log-in keeps them. */
    private fun signUpAndKeepTheSession(phone: String, password: String): AuthTokens {
        // The formName and field names follow the app's phone sign-up call. isPlayerAgree must be
        // true for the agreement.
        val body = buildJsonObject {
            put("formName", "NATIVE_FULLREGISTRATIONBYPHONE")
            put("phone", phone)
            put("password", password)
            put("defaultCurrency", "GHS")
            put("selectedLanguage", "en")
            put("isPlayerAgree", true)
        }
        val connection = URL(StartHarness.baseUrl.trimEnd('/') + "/api/auth/sign-up/phone").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        // Asserting 200 before reading the body makes a failed sign-up fail here with its status
        // code.
        assertEquals(200, connection.responseCode)
        val reply = Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).jsonObject
        val tokens = AuthTokens(
            token = reply.getValue("token").jsonPrimitive.content,
            accessToken = reply.getValue("accessToken").jsonPrimitive.content,
            refreshToken = reply.getValue("refreshToken").jsonPrimitive.content,
        )
        // Saved through SharedPreferencesAuthStorage over the application context's
        // AppPreferences, the same store the running app reads its session from.
        SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json).saveTokens(tokens)
        return tokens
    }

    /** The next start (another test class's) expects WorkManager not set up yet. */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
        // One server serves every test in the class.
        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        // Stopping the server after the class frees it for the next test class's start.
        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
