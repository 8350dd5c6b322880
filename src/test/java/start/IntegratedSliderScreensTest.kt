package start

import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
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
 * The integrated banner slider (slider), from the start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class IntegratedSliderScreensTest {

    /**
     * The instant games screen shows the slides the stand-in put in its config; the first one,
     * whose window has ended, is left out, so the first slide shown is the live casino's, and a tap
     * on it opens the live casino screen.
     */
    @Test
    fun currentSlidesShowAndOpenTheirLinks() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "casino/instant")).onScreen
        assertTrue(
            "no slides; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { StartHarness.tagged(activity, "slide_0") != null && StartHarness.tagged(activity, "slide_1") != null },
        )
        assertTrue("the slide's picture was not fetched", StartHarness.idleUntil(TIMEOUT) {
            org.robolectric.shadows.ShadowLog.getLogsForTag("StubBackend").any { it.msg == "GET /static/banner-casino.png -> 200" }
        })
        var target = StartHarness.tagged(activity, "slide_0")
        while (target != null && target.config.getOrNull(SemanticsActions.OnClick) == null) target = target.parent
        checkNotNull(target?.config?.getOrNull(SemanticsActions.OnClick)?.action) { "the slide is not clickable" }()
        assertTrue(
            "the live casino screen did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Live casino" in StartHarness.texts(activity) },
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
