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
 * A bet's details from the start: signed in with a multiple whose first event is live, a tap on
 * its "2 selections" in My bets opens the details screen with both events and the live score,
 * under the header with the outcomes count and the bet's number.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BetDetailsScreensTest {

    @Test
    fun tappingABetsCardOpensItsDetails() {
        StartHarness.logToFile()
        signedInWithBets("+255712000067", listOf("e1", "e3"))
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "my-bets"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("2 selections")
        }
        StartHarness.click(started.onScreen, "2 selections")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Real Madrid") && !texts.contains("Settled")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "bet_details.png"))
        // The stand-in's live minute and odds move on while the test runs: any minute and the odds after "Total odds".
        assertTrue("texts: $texts", texts.containsAll(listOf("2 selections", "Arsenal", "Chelsea", "Real Madrid", "Sevilla", "Total odds", "Cash out", "Repeat bet")))
        assertTrue("texts: $texts", texts.any { it.matches(Regex("№\\S+ — \\d\\d \\S+, \\d\\d:\\d\\d")) })
        assertTrue("texts: $texts", texts.any { it.matches(Regex("\\d+'")) } && texts[texts.indexOf("Total odds") + 1].toDouble() > 1.0)
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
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
