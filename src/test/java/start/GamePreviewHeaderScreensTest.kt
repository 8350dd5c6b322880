package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
import stubs.backend.StubServer

/**
 * The game preview's header (launchGamePreviewHeader), from the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class GamePreviewHeaderScreensTest {

    /**
     * Signed in, a game's preview has a header with the game's title over its product type's name
     * from the config; its star makes the game a favourite on the stand-in.
     */
    @Test
    fun headerShowsTheGameAndItsStarAddsTheFavourite() {
        val session = server.accounts.signUp("+255712000091", "secret91", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.keepSession(session)
        val game = stubs.backend.CasinoCatalogue.fromResources().games.first { it.id == "golden-pharaoh" }
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino/game/casino/golden-pharaoh")).onScreen
        // Both tags are checked in the same poll, so the wait ends only when the subtitle is
        // "Casino" and the title equals the catalogue's title for golden-pharaoh at once.
        assertTrue(
            "no header; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { tagged(activity, "toolbar_subtitle") == "Casino" && tagged(activity, "toolbar_title") == game.title },
        )
        // A lambda, so each call looks the node up again instead of keeping a lookup made before
        // the header showed the star.
        val star = { StartHarness.tagged(activity, "toolbar_favorites_icon") }
        assertTrue("no star on the header", StartHarness.idleUntil(TIMEOUT) { star() != null })
        // The click action is called directly; indexing the config throws if the node has no
        // OnClick, and the !! throws if its action is null.
        star()!!.config[SemanticsActions.OnClick].action!!()
        // The favourite may be stored after the tap returns, so the list is polled until non-empty
        // and then must be exactly the one game's id.
        StartHarness.idleUntil(TIMEOUT) { favourites(session.accessToken).isNotEmpty() }
        assertEquals(listOf(game.id), favourites(session.accessToken))
    }

    /** The text of the node tagged [tag]. */
    private fun tagged(activity: android.app.Activity, tag: String): String? =
        StartHarness.texts(activity).let {
            // The value returned is the tagged node's Text entries joined with the default ", "
            // separator, or null when no node has the tag or it has no Text.
            StartHarness.tagged(activity, tag)
                ?.config?.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
        }

    /** The favourites the stand-in keeps for the session, by game id. */
    private fun favourites(accessToken: String): List<String> {
        // A plain GET authenticated by the X-Access-Token header; the reply must be a JSON array
        // of objects, each with an id.
        val connection = URL(StartHarness.baseUrl + "api/v1/casino/favorites").openConnection() as HttpURLConnection
        connection.setRequestProperty("X-Access-Token", accessToken)
        return (Json.parseToJsonElement(connection.inputStream.bufferedReader().readText()) as JsonArray)
            .map { it.jsonObject.getValue("id").jsonPrimitive.content }
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(60)
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            server = StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            // Forgotten again after the server stops, so a class run after this one starts without
            // WorkManager set up.
            StartHarness.forgetWorkManager()
        }
    }
}
