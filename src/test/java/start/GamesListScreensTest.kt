package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import java.time.Duration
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
import stubs.backend.CasinoCatalogue

/**
 * The games lists from the start: the paged list (gamesListByCategories) of a category's screen
 * shows the first page of the stand-in's games of that category with the count of all of them,
 * and "Load more" brings the next page; the live casino screen's swimlane
 * (gamesSwimlaneByCategories) shows the live games, and a tap on one launches it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class GamesListScreensTest {

    @Test
    fun categoryListLoadsMorePages() {
        val slots = CasinoCatalogue.fromResources().games.filter { "slots" in it.categories }.map { it.title }
        assertTrue(slots.size in 5..8)
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/category/slots"))
        val firstPage = listOf("${slots.size} games", "4 of ${slots.size} games", "Load more") + slots.take(4)
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(started.onScreen); texts.containsAll(firstPage) }
        assertTrue("first page not shown; texts: $texts", texts.containsAll(firstPage))
        assertFalse("second page shown before load more: $texts", texts.any { it in slots.drop(4) })

        StartHarness.click(started.onScreen, "Load more")
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(started.onScreen); texts.containsAll(slots) && "Load more" !in texts }
        assertTrue("next page not shown or load more left; texts: $texts", texts.containsAll(slots) && "Load more" !in texts)
    }

    /** The swimlane launches without the preview sheet, so a guest lands on sign-up. */
    @Test
    fun liveSwimlaneLaunchesItsGame() {
        val live = CasinoCatalogue.fromResources().games.filter { "live" in it.categories }.map { it.title }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/live"))
        var texts = emptyList<String>()
        // The screen's games preview below shows the same games and may load first: wait for both.
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(started.onScreen); texts.containsAll(listOf("Live tables", "All")) && live.all { t -> texts.count { it == t } >= 2 } }
        assertTrue("swimlane not shown; texts: $texts", texts.containsAll(listOf("Live tables", "All")) && live.all { t -> texts.count { it == t } >= 2 })

        StartHarness.click(started.onScreen, live.first())
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(started.onScreen); "Create an account" in texts }
        assertTrue("guest not sent to sign-up from the swimlane; texts: $texts", "Create an account" in texts)
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
        StartHarness.forgetWorkManager()
    }

    companion object {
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

private fun drawnTexts(activity: Activity): List<String> {
    activity.window.decorView.rootView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
    return StartHarness.texts(activity)
}
