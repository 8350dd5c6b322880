package start

import account.session.SharedPreferencesAuthStorage
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
 * Launching a game from its preview sheet, from the start: a signed-in player's Play opens the
 * launch screen, whose web view loads the page the stand-in's launch call gave; a guest's Play is
 * sent to sign-up by the launch screen's guard.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class GameLaunchScreensTest {

    @Test
    fun signedInPlayLoadsTheGamePage() {
        val tokens = signUpAndKeepTheSession(phone = "0207654321", password = "secret-72")
        val player = server.accounts.session(tokens.accessToken, null)!!.account.number
        val started = openPreview("/casino/game/casino/golden-pharaoh")

        StartHarness.click(started.onScreen, "Play")
        val expected = StartHarness.baseUrl + "casino/play/casino/golden-pharaoh?mode=real&player=$player"
        var loaded: String? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            drawnTexts(started.onScreen)
            loaded = webViews(started.onScreen.window.decorView).firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
            loaded == expected
        }
        assertEquals(expected, loaded)
        val page = URL(expected).openConnection() as HttpURLConnection
        assertTrue(page.inputStream.bufferedReader().readText().contains("Playing for money as $player"))
    }

    @Test
    fun guestPlayIsSentToSignUp() {
        val started = openPreview("/casino/game/casino/golden-pharaoh")
        StartHarness.click(started.onScreen, "Play")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            "Create an account" in texts
        }
        assertTrue("guest not sent to sign-up; texts: $texts", "Create an account" in texts)
    }

    /**
     * The demo screen asks the stand-in for the game's launch type (real play), which it refuses a
     * guest: the screen shows its configured error instead of a page.
     */
    @Test
    fun refusedLaunchShowsTheScreensError() {
        val started = openPreview("/casino/game/casino/golden-pharaoh")
        StartHarness.click(started.onScreen, "Demo")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(started.onScreen)
            texts.containsAll(listOf("Demo unavailable", "Close"))
        }
        assertTrue("no launch error; texts: $texts", texts.containsAll(listOf("Demo unavailable", "Close")))
        assertTrue(webViews(started.onScreen.window.decorView).none { shadowOf(it).lastLoadedUrl != null })
    }

    private fun openPreview(path: String): StartHarness.Started {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + path))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Play" in drawnTexts(started.onScreen) }
        return started
    }

    /** Signs up on the stand-in and keeps the session where the app's log-in keeps it. */
    private fun signUpAndKeepTheSession(phone: String, password: String): AuthTokens {
        val body = buildJsonObject {
            put("formName", "NATIVE_FULLREGISTRATIONBYPHONE")
            put("phone", phone)
            put("password", password)
            put("defaultCurrency", "TZS")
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
        SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext<Context>()), Json).saveTokens(tokens)
        return tokens
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        forgetWorkManager()
    }

    companion object {
        private lateinit var server: stubs.backend.StubServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            forgetWorkManager()
        }

        private fun forgetWorkManager() {
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
                androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                    isAccessible = true
                    set(null, null)
                }
            }
        }
    }
}

private fun drawnTexts(activity: Activity): List<String> {
    activity.window.decorView.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    return StartHarness.texts(activity)
}

private fun webViews(view: View): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
}
