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

/**
 * The side-effect block from the start: on a game's preview it shows its config's error state
 * when the screen's other blocks failed to load (the stand-in knows no such game), and stays
 * hidden while they show content.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SideEffectScreensTest {

    @Test
    fun errorStateShowsWhenTheScreensBlocksFailed() {
        val texts = open("/casino/game/casino/no-such-game") { "Nothing to show" in it }
        assertTrue("error state missing; texts: $texts", texts.containsAll(listOf("Nothing to show", "Try again")))
    }

    @Test
    fun errorStateStaysHiddenWhileTheBlocksShowContent() {
        // The row shows its title while it loads: wait for one of the stand-in's other games in it.
        val others = stubs.backend.CasinoCatalogue.fromResources().games.filter { it.id != "golden-pharaoh" }.map { it.title }
        val similar = { texts: List<String> -> texts.dropWhile { it != "Similar games" }.any { it in others } }
        val texts = open("/casino/game/casino/golden-pharaoh", similar)
        assertTrue("similar games missing; texts: $texts", similar(texts))
        assertFalse("error state shown with content; texts: $texts", "Nothing to show" in texts)
    }

    private fun open(path: String, until: (List<String>) -> Boolean): List<String> {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + path))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) { texts = drawnTexts(started.onScreen); until(texts) }
        return texts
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
