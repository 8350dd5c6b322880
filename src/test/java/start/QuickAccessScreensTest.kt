package start

import android.net.Uri
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The quick-access buttons loaded from the stand-in (quavaVioV3, api/v2/qabs; quavaVioV2,
 * api/v1/qabs) and those of the config itself (qabs), from the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class QuickAccessScreensTest {

    /**
     * The TV games screen shows the stand-in's groups that its config names, round and square
     * buttons; a round one opens its link's screen.
     */
    @Test
    fun loadedQuickAccessButtonsOpenTheirScreens() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/tv")).onScreen
        val buttons = listOf("Slots", "Live casino", "Instant games", "Bingo", "Virtual games")
        assertTrue(
            "no loaded quick-access buttons; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(buttons) },
        )
        StartHarness.click(activity, "Instant games")
        assertTrue(
            "the instant games screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                val texts = StartHarness.texts(activity)
                "TV games" !in texts && "Instant games" in texts && "Virtual games" !in texts
            },
        )
    }

    /**
     * The live casino screen shows the one row of api/v1/qabs (quavaVioV2), each button under its
     * title; a button opens its link's screen.
     */
    @Test
    fun quickAccessRowOpensItsScreens() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/live")).onScreen
        val buttons = listOf("Slots", "Live casino", "Instant games", "Bingo", "Virtual games")
        assertTrue(
            "no quick-access row; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(buttons) },
        )
        StartHarness.click(activity, "Bingo")
        assertTrue(
            "the bingo screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                val texts = StartHarness.texts(activity)
                "Bingo" in texts && "Virtual games" !in texts
            },
        )
    }

    /**
     * The virtual games screen's own quick-access block (qabs): the stand-in fills its rows with
     * the catalogue's groups, round and square buttons; a round one opens its link's screen.
     */
    @Test
    fun configQuickAccessButtonsOpenTheirScreens() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/casino/virtual")).onScreen
        val buttons = listOf("Slots", "Live casino", "Instant games", "Bingo")
        assertTrue(
            "no quick-access buttons of the config; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(buttons) },
        )
        StartHarness.click(activity, "Instant games")
        assertTrue(
            "the instant games screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) {
                val texts = StartHarness.texts(activity)
                "Instant games" in texts && "Slots" !in texts && "Bingo" !in texts
            },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
