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
    fun loadedQuickAccessButtonsOpenTheirScreens() =
        buttonOpensItsScreen("/casino/tv", listOf("Slots", "Live casino", "Instant games", "Bingo", "Virtual games"), "Instant games") { texts ->
            "TV games" !in texts && "Instant games" in texts && "Virtual games" !in texts
        }

    /**
     * The live casino screen shows the one row of api/v1/qabs (quavaVioV2), each button under its
     * title; a button opens its link's screen.
     */
    @Test
    fun quickAccessRowOpensItsScreens() =
        buttonOpensItsScreen("/casino/live", listOf("Slots", "Live casino", "Instant games", "Bingo", "Virtual games"), "Bingo") { texts ->
            "Bingo" in texts && "Virtual games" !in texts
        }

    /**
     * The virtual games screen's own quick-access block (qabs): the stand-in fills its rows with
     * the catalogue's groups, round and square buttons; a round one opens its link's screen.
     */
    @Test
    fun configQuickAccessButtonsOpenTheirScreens() =
        buttonOpensItsScreen("/casino/virtual", listOf("Slots", "Live casino", "Instant games", "Bingo"), "Instant games") { texts ->
            "Instant games" in texts && "Slots" !in texts && "Bingo" !in texts
        }

    /** Opens [path], waits for all [buttons], taps [tap] and waits until [opened] holds for the texts on screen. */
    private fun buttonOpensItsScreen(path: String, buttons: List<String>, tap: String, opened: (List<String>) -> Boolean) {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + path)).onScreen
        assertTrue(
            "no quick-access buttons on $path; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(buttons) },
        )
        StartHarness.click(activity, tap)
        assertTrue(
            "\"$tap\" did not open its screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { opened(StartHarness.texts(activity)) },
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
