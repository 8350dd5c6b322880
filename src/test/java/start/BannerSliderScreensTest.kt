/*
 * Opens the app at the casino/bingo link and waits for the banner slider's slide, shown by its
 * "Live tables" text and "Join" button. It checks that "Rules" is absent, taps "Join", and
 * requires the live casino screen to replace the slider. The backend is started once for the
 * class.
 */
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
 * The banner slider V3 (bannerSliderV3), from the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BannerSliderScreensTest {

    /**
     * The bingo screen shows the stand-in's slides of its placement, without the hidden button;
     * a slide's button opens its link's screen.
     */
    @Test
    fun slidesOfThePlacementOpenTheirLinks() {
        // No slash is added here, so the path relies on baseUrl ending in '/'.
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino/bingo")).onScreen
        assertTrue(
            "no slides; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity).containsAll(listOf("Live tables", "Join")) },
        )
        // This absence is checked only after the slide has appeared, so a screen that is still
        // loading cannot pass it.
        assertTrue("a hidden button shown", "Rules" !in StartHarness.texts(activity))
        StartHarness.click(activity, "Join")
        // Both conditions are needed: "Live casino" alone could appear while the slider still
        // shows "Join".
        assertTrue(
            "the live casino screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Live casino" in StartHarness.texts(activity) && "Join" !in StartHarness.texts(activity) },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        // A single 30-second limit is used for every wait in this class.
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
