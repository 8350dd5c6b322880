package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import java.time.Duration
import java.util.Locale
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The casino bonus jobs from the start: the bonus information sheet opened by its link shows what
 * the stand-in's config gives it, and its buttons act as configured.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BonusScreensTest {

    @Test
    fun bonusInfoSheetShowsTheConfiguredTextsAndCloses() {
        val sheet = configuredSheet()
        val title = sheet.getValue("title").jsonPrimitive.content
        val description = sheet.getValue("description").jsonPrimitive.content
        val close = sheet.getValue("rightButton").jsonObject.getValue("text").jsonPrimitive.content
        val games = sheet.getValue("leftButton").jsonObject.getValue("text").jsonPrimitive.content

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "bonus-info"))
        val activity = started.onScreen
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = drawnTexts(activity)
            title in texts
        }
        assertTrue("no bonus sheet; texts: $texts", texts.containsAll(listOf(title, description, games, close)))

        StartHarness.click(activity, close)
        StartHarness.idleUntil(Duration.ofSeconds(30)) { title !in drawnTexts(activity) }
        assertFalse("the sheet stayed open", title in drawnTexts(activity))
    }

    /**
     * Signed in with a bonus, the casino lobby's wagering widget shows the player's offer from the
     * stand-in: nothing wagered yet of the bonus times the wagering multiplier.
     */
    @Test
    fun wageringWidgetOnTheLobby() {
        val session = server.accounts.signUp("+255712000076", "secret76", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.bonus = 15.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino")).onScreen

        var texts = emptyList<String>()
        fun shown(): Boolean {
            texts = drawnTexts(activity)
            return "0% wagered" in texts && texts.any { it.startsWith("0") && "150" in it && " of " in it }
        }
        StartHarness.idleUntil(Duration.ofSeconds(60)) { shown() }
        assertTrue("no wagering progress on the lobby; texts: $texts", shown())
    }

    /**
     * The lobby's widget leads to the games that count: the wagering widget with its factor
     * filters shows the offer's progress, and the list below it the casino games; a factor's chip
     * narrows the list to the games that add that share.
     */
    @Test
    fun wageringWidgetWithFiltersLeadsTheGamesList() {
        val session = server.accounts.signUp("+255712000176", "secret176", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.bonus = 15.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino")).onScreen
        StartHarness.idleUntil(Duration.ofSeconds(60)) { "0% wagered" in drawnTexts(activity) }
        StartHarness.click(activity, "0% wagered")

        var texts = emptyList<String>()
        fun shows(vararg wanted: String, absent: String? = null): Boolean {
            texts = drawnTexts(activity)
            return texts.containsAll(wanted.toList()) && absent !in texts
        }
        // The list's count title too: while the screen comes in, the lobby's rows name these games.
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            shows("All games", "50%", "Fruit Fiesta", "Mega Jackpot Wheel") && texts.any { Regex("\\d+ games").matches(it) }
        }
        assertTrue("no widget or games; texts: $texts", shows("Games that count towards your bonus", "0% wagered", "All games", "Fruit Fiesta", "Mega Jackpot Wheel"))
        assertTrue("no progress amounts; texts: $texts", texts.any { it.startsWith("0") && "150" in it && " of " in it })

        StartHarness.click(activity, "50%")
        StartHarness.idleUntil(Duration.ofSeconds(30)) { shows("0% wagered", "Mega Jackpot Wheel", absent = "Fruit Fiesta") }
        assertTrue("the 50% chip did not narrow the list; texts: $texts", shows("0% wagered", "Mega Jackpot Wheel", absent = "Fruit Fiesta"))
    }

    /**
     * Signed in with a bonus, a casino game's preview shows its contribution to the wagering
     * offer, the game's factor from the stand-in's info call, and that it collects cashback.
     */
    @Test
    fun previewShowsTheGamesBonusContribution() {
        val session = server.accounts.signUp("+255712000077", "secret77", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.bonus = 15.0
        StartHarness.keepSession(session)
        val game = stubs.backend.CasinoCatalogue.fromResources().games.first { it.id == "fruit-fiesta" }
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino/game/casino/${game.id}")).onScreen

        val expected = listOf(game.title, "Bonus contribution", "${game.contributionFactor}%", "Stakes on this game collect cashback")
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(activity); texts.containsAll(expected) }
        assertTrue("no bonus contribution on the preview; texts: $texts", texts.containsAll(expected))
    }

    /**
     * The offer counts casino games: a live game's preview says it does not count, and its button
     * opens the games that do.
     */
    @Test
    fun previewOfAGameTheOfferDoesNotCount() {
        val session = server.accounts.signUp("+255712000078", "secret78", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.bonus = 15.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino/game/live_casino/live-roulette")).onScreen

        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(activity); "Bonus games" in texts }
        assertTrue("no inactive contribution; texts: $texts", texts.containsAll(listOf("This game does not count towards your bonus", "Bonus games")))
        StartHarness.click(activity, "Bonus games")
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(activity); "Games that count towards your bonus" in texts }
        assertTrue("bonus games not opened; texts: $texts", "Games that count towards your bonus" in texts)
    }

    /** Each start sets WorkManager up for the sandbox; the next test's start does it again. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    /**
     * The texts on screen once the window has been drawn: the presented screen's list is laid out
     * only when its window draws, which nothing does here between frames.
     */
    private fun drawnTexts(activity: Activity): List<String> {
        activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return StartHarness.texts(activity)
    }

    /** The bottomSheetBravotraInfo block of the stand-in's bravotra_info_screen. */
    private fun configuredSheet(): JsonObject {
        val config = server.config.config(server.config.languageFor(listOf(Locale.getDefault().toLanguageTag()))).json
        val screen = config.getValue("screens").jsonArray.map { it.jsonObject }
            .first { it.getValue("id").jsonPrimitive.content == "bravotra_info_screen" }
        return screen.getValue("layouts").jsonArray.first().jsonObject.getValue("body").jsonArray
            .map { it.jsonObject }
            .first { it.getValue("type").jsonPrimitive.content == "bottomSheetBravotraInfo" }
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
