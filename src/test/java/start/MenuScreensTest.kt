package start

import account.session.SharedPreferencesAuthStorage
import android.content.Context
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
import pm.tech.core.account.data.auth.AuthTokens
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The menu tab and the profile screens it opens, from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MenuScreensTest {

    /**
     * The menu's jobs in one start (a second start in the same sandbox shows an empty window, so
     * the jobs run one after the other): a guest sees log-in and sign-up, changes the theme, then,
     * once signed in, sees log-out and logs out.
     */
    @Test
    fun menuJobsAsGuestThenSignedIn() {
        val started = openMenu()
        val activity = started.onScreen
        var texts = emptyList<String>()

        // As a guest
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(activity)
            texts.containsAll(listOf("Log in", "Sign up"))
        }
        assertTrue("menu not on screen; texts: $texts", texts.containsAll(listOf("Log in", "Sign up")))
        assertTrue("a guest sees no log-out; texts: $texts", "Log out" !in texts)

        // Change the theme
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Theme", "System")) })
        StartHarness.click(activity, "Theme")
        assertTrue(
            "the picker did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Choose a theme" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Dark")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            "Choose a theme" !in texts && texts.containsAll(listOf("Theme", "Dark"))
        }
        assertTrue("the menu does not show the dark theme; texts: $texts", "Choose a theme" !in texts && texts.containsAll(listOf("Theme", "Dark")))
        val stored = activity.getSharedPreferences("app", Context.MODE_PRIVATE).getString("dark_mode_selected", null)
        assertEquals("Dark", stored)

        // Signed in, log out
        val tokens = signUpAndKeepTheSession(phone = "0201234567", password = "secret-31")
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(activity)
            "Log out" in texts
        }
        assertTrue("a signed-in user sees log-out, not log-in; texts: $texts", "Log out" in texts && "Log in" !in texts)
        StartHarness.click(activity, "Log out")
        assertTrue(
            "the log-out sheet did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Yes, log out" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Yes, log out")
        assertTrue(
            "the stand-in still holds the session",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { server.accounts.session(tokens.accessToken, null) == null },
        )
    }

    /**
     * Signs up on the stand-in through the sign-up call the app makes, and keeps the session's
     * tokens where the app's log-in keeps them (its token storage), as a log-in would.
     */
    private fun signUpAndKeepTheSession(phone: String, password: String): AuthTokens {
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
        assertEquals(200, connection.responseCode)
        val reply = Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).jsonObject
        val tokens = AuthTokens(
            token = reply.getValue("token").jsonPrimitive.content,
            accessToken = reply.getValue("accessToken").jsonPrimitive.content,
            refreshToken = reply.getValue("refreshToken").jsonPrimitive.content,
        )
        val context = ApplicationProvider.getApplicationContext<Context>()
        SharedPreferencesAuthStorage(AppPreferences(context), Json).saveTokens(tokens)
        return tokens
    }

    /**
     * Each start schedules the update check, which sets up WorkManager for the whole sandbox; the
     * next start (the next test) expects it not set up yet.
     */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    private fun openMenu(): StartHarness.Started {
        val started = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu"))
        return started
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
