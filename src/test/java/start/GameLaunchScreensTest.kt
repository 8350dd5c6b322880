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
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
 * The casino jobs around a game's preview, from the start: a signed-in player's Play opens the
 * launch screen, whose web view loads the page the stand-in's launch call gave; a guest's Play is
 * sent to sign-up by the launch screen's guard; a refused launch shows the screen's error; a
 * player's star on a game card adds and removes the favourite; the lobby's recent games.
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
            launchDrawnTexts(started.onScreen)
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
            texts = launchDrawnTexts(started.onScreen)
            "Create an account" in texts
        }
        assertTrue("guest not sent to sign-up; texts: $texts", "Create an account" in texts)
    }

    /**
     * The demo screen's launch block (gameLaunchV2, a demo) plays the game for fun, which a guest
     * may: its web view loads the stand-in's demo page.
     */
    @Test
    fun guestDemoLoadsTheDemoPage() {
        val started = openPreview("/casino/game/casino/golden-pharaoh")
        StartHarness.click(started.onScreen, "Demo")
        val expected = StartHarness.baseUrl + "casino/play/casino/golden-pharaoh?mode=demo"
        var loaded: String? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            launchDrawnTexts(started.onScreen)
            loaded = webViews(started.onScreen.window.decorView).firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
            loaded == expected
        }
        assertEquals(expected, loaded)
    }

    /**
     * A signed-in player's star on a game of the lobby makes it a favourite on the stand-in, and
     * the lobby's favourites row shows it; a second tap takes it off again, and off the row.
     */
    @Test
    fun starOnAGameCardTogglesTheFavourite() {
        val tokens = signUpAndKeepTheSession(phone = "0207654322", password = "secret-71")
        val game = stubs.backend.CasinoCatalogue.fromResources().games.first { it.id == "golden-pharaoh" }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino"))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { game.title in launchDrawnTexts(started.onScreen) }

        starOf(started.onScreen, game.title)()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { favourites(tokens).isNotEmpty() }
        assertEquals(listOf(game.id), favourites(tokens))
        val inRow = { game.title in lobbyRow(started.onScreen, "Favourites") }
        assertTrue("the favourites row lacks the game", StartHarness.idleUntil(Duration.ofSeconds(30), inRow))

        starOf(started.onScreen, game.title)()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { favourites(tokens).isEmpty() }
        assertEquals(emptyList<String>(), favourites(tokens))
        assertTrue("the favourites row kept the game", StartHarness.idleUntil(Duration.ofSeconds(30)) { !inRow() })
    }

    /** The lobby's "Recently played" row shows the game the player last played for money. */
    @Test
    fun recentlyPlayedRowShowsTheLastGamePlayed() {
        val tokens = signUpAndKeepTheSession(phone = "0207654323", password = "secret-68")
        val game = stubs.backend.CasinoCatalogue.fromResources().games.first { it.id == "golden-pharaoh" }
        val launch = URL(StartHarness.baseUrl + "api/v1/casino/launch/${game.productType}/real/${game.id}").openConnection() as HttpURLConnection
        launch.setRequestProperty("X-Access-Token", tokens.accessToken)
        assertEquals(200, launch.responseCode)
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino"))
        val shown = StartHarness.idleUntil(Duration.ofSeconds(60)) { game.title in lobbyRow(started.onScreen, "Recently played") }
        assertTrue("no recent game; texts: ${launchDrawnTexts(started.onScreen)}", shown)
    }

    /** The texts of the lobby's row titled [title], up to the latest wins below the rows. */
    private fun lobbyRow(activity: Activity, title: String): List<String> =
        launchDrawnTexts(activity).dropWhile { it != title }.takeWhile { it != "Latest big wins" }

    /** The favourites the stand-in keeps for the session, by game id. */
    private fun favourites(tokens: AuthTokens): List<String> {
        val connection = URL(StartHarness.baseUrl + "api/v1/casino/favorites").openConnection() as HttpURLConnection
        connection.setRequestProperty("X-Access-Token", tokens.accessToken)
        return Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()).let { it as kotlinx.serialization.json.JsonArray }
            .map { it.jsonObject.getValue("id").jsonPrimitive.content }
    }

    /** The tap of the star on the first card titled [title]: the clickable inside the card's own. */
    private fun starOf(activity: Activity, title: String): () -> Unit {
        val nodes = StartHarness.nodes(activity)
        // The last: the latest wins above the games name them too.
        val text = nodes.last { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == title } == true }
        var card: SemanticsNode? = text
        while (card != null && card.config.getOrNull(SemanticsActions.OnClick) == null) card = card.parent
        val star = nodes.first { node ->
            node.id != card!!.id && node.config.getOrNull(SemanticsActions.OnClick) != null &&
                generateSequence(node.parent) { it.parent }.any { it.id == card.id }
        }
        return { star.config[SemanticsActions.OnClick].action!!(); Unit }
    }

    private fun openPreview(path: String): StartHarness.Started {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + path))
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "Play" in launchDrawnTexts(started.onScreen) }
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
        StartHarness.forgetWorkManager()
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
            StartHarness.forgetWorkManager()
        }
    }
}

private fun launchDrawnTexts(activity: Activity): List<String> {
    activity.window.decorView.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    return StartHarness.texts(activity)
}

private fun webViews(view: View): List<WebView> = when (view) {
    is WebView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
    else -> emptyList()
}
