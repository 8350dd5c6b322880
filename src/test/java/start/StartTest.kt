package start

import android.app.Activity
import android.net.Uri
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import java.net.URL
import java.time.Duration
import java.util.Locale
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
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
import stubs.backend.CasinoCatalogue

/**
 * The program starts: from the launcher LaunchActivity, against the backend stand-in,
 * it goes on to MainActivity and shows the tab bar that the stand-in's config declares.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class StartTest {

    @Test
    fun launcherOpensMainActivityWithTheStandInsTabBar() {
        val started = StartHarness.start()

        assertEquals("pm.tech.milkyway.base_app.MainActivity", started.next?.get()?.javaClass?.name)
        val config = server.config.config(server.config.languageFor(listOf(Locale.getDefault().toLanguageTag()))).json
        val tabTitles = config.getValue("navigation").jsonObject.getValue("tabBar").jsonArray
            .map { it.jsonObject.getValue("title").jsonPrimitive.content }
        assertTrue(tabTitles.isNotEmpty())
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(tabTitles)
        }
        assertTrue("tab bar $tabTitles not on screen; texts: $texts", texts.containsAll(tabTitles))
    }

    /**
     * The home screen: the first tab opens the stand-in's home screen, whose games
     * previews show the games the stand-in picks for each preview's category, in its order.
     */
    @Test
    fun homeScreenShowsTheGamesTheStandInPicksForEachCategory() {
        val started = StartHarness.start()

        val config = server.config.config(server.config.languageFor(listOf(Locale.getDefault().toLanguageTag()))).json
        val home = config.getValue("screens").jsonArray.map { it.jsonObject }
            .first { it.getValue("id").jsonPrimitive.content == "main_screen" }
        val previews = home.getValue("layouts").jsonArray
            .flatMap { it.jsonObject.getValue("body").jsonArray }
            .map { it.jsonObject }
            .filter { it.getValue("type").jsonPrimitive.content == "gamesPreviewByCategories" }
        assertTrue("no games preview on the home screen", previews.isNotEmpty())
        // The first two cards of each row are on screen whatever the screen's width.
        val expected = previews.flatMap { preview -> gamesOf(preview).take(2) }
        assertTrue(expected.isNotEmpty())

        // The previews are lower on the screen than its first blocks: scroll down while looking
        // (the list's scroll is animated: each step gets its frames before the next).
        val texts = mutableSetOf<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts.addAll(StartHarness.texts(started.onScreen)); "Popular games" in texts }
        repeat(10) {
            if (StartHarness.idleUntil(Duration.ofSeconds(3)) { texts.addAll(StartHarness.texts(started.onScreen)); texts.containsAll(expected) }) return@repeat
            StartHarness.nodes(started.onScreen).first { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 1 }
                .config[SemanticsActions.ScrollBy].action!!(0f, 400f)
        }
        assertTrue("games $expected not on screen; texts: $texts", texts.containsAll(expected))
    }

    /**
     * A link to a tab's screen opens that tab: its label takes the selected colour,
     * which no other tab's label has.
     */
    @Test
    fun linkToATabsScreenSelectsThatTab() {
        val started = StartHarness.start(link = Uri.parse(server.baseUrl + "casino"))

        val tabs = listOf("Home", "Sports", "Casino", "My bets", "Menu")
        var colours = emptyMap<String, Color?>()
        fun casinoAloneSelected(): Boolean {
            val others = (colours - "Casino").values.toSet()
            return colours.values.none { it == null } && others.size == 1 && colours.getValue("Casino") !in others
        }
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            colours = tabs.associateWith { labelColour(started.onScreen, it) }
            casinoAloneSelected()
        }
        assertTrue("tab label colours: $colours", casinoAloneSelected())
    }

    /**
     * A link with another chained to it by mobHistoryUrl opens the chained one
     * first and its own on top: a game's preview over the providers list, which back then shows.
     */
    @Test
    fun chainedLinkOpensItsScreensInTurn() {
        val base = server.baseUrl.trimEnd('/')
        val catalogue = CasinoCatalogue.fromResources()
        val game = catalogue.games.first { it.id == "fruit-fiesta" }
        val provider = catalogue.providers.first { it.id == game.provider }
        val started = StartHarness.start(link = Uri.parse("$base/casino/game/casino/${game.id}?mobHistoryUrl=$base/casino/providers"))

        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(listOf("Demo", "Play"))
        }
        assertTrue("the game's preview is not on screen; texts: $texts", texts.containsAll(listOf("Demo", "Play")))

        @Suppress("DEPRECATION") started.onScreen.onBackPressed()
        fun providersList(): Boolean {
            texts = StartHarness.texts(started.onScreen)
            return (provider.translationKey in texts || provider.title in texts) && "Demo" !in texts && "Popular games" !in texts
        }
        StartHarness.idleUntil(Duration.ofSeconds(30)) { providersList() }
        assertTrue("back did not show the providers list; texts: $texts", providersList())
    }

    /** The colour [text] is drawn in, from its text layout; null when it is not on screen. */
    private fun labelColour(activity: Activity, text: String): Color? {
        val node = StartHarness.nodes(activity).firstOrNull { node ->
            node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true
        } ?: return null
        val layouts = mutableListOf<TextLayoutResult>()
        node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action?.invoke(layouts)
        return layouts.firstOrNull()?.layoutInput?.style?.color
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    /** The names of the games the stand-in answers for [preview]'s query, as the app asks. */
    private fun gamesOf(preview: JsonObject): List<String> {
        val query = preview.getValue("queryMap").jsonObject.entries
            .joinToString("&") { (key, value) -> "$key=${value.jsonPrimitive.content}" }
        val limit = preview.getValue("chunkSize").jsonPrimitive.content
        val answer = URL(server.baseUrl + "api/v1/casino/categories/games?offset_games=0&limit_games=$limit&$query").readText()
        return Json.parseToJsonElement(answer).jsonObject.getValue("items").jsonArray
            .map { it.jsonObject.getValue("translationKey").jsonPrimitive.content }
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
            StartHarness.forgetWorkManager()
        }
    }
}
