package start

import android.content.Context
import java.time.Duration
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

/**
 * The settings of the menu tab (odds format, app language), from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AccountSettingsScreensTest {

    /** The settings in one start, one after the other (one start a sandbox). */
    @Test
    fun menuSettingsAreChosenAndKept() {
        val activity = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu")).onScreen
        var texts = emptyList<String>()

        // Odds format: decimal until the user picks another; the choice is stored and shown.
        assertTrue(
            "no odds format button; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).containsAll(listOf("Odds format", "Decimal")) },
        )
        StartHarness.click(activity, "Odds format")
        assertTrue(
            "the odds format picker did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Choose the odds format" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "American")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            "Choose the odds format" !in texts && texts.containsAll(listOf("Odds format", "American"))
        }
        assertTrue("the menu does not show the American format; texts: $texts", "Choose the odds format" !in texts && "American" in texts)
        val stored = activity.getSharedPreferences("app", Context.MODE_PRIVATE).getString("odds_format_key", null)
        assertEquals("AMERICAN", stored)

        // App language: the config is loaded again in the chosen language, which the menu then shows.
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Language", "English")) })
        StartHarness.click(activity, "Language")
        assertTrue(
            "the language picker did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Choose a language" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Kiswahili")
        // The new config restarts the navigation from the first tab; the menu then shows the language.
        assertTrue(
            "the app did not restart on the home tab; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { StartHarness.texts(activity).let { "Popular games" in it && "Language" !in it } },
        )
        StartHarness.click(activity, "Menu")
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(activity)
            texts.containsAll(listOf("Language", "Kiswahili"))
        }
        assertTrue("the menu does not show Kiswahili; texts: $texts", "Kiswahili" in texts)
        val configCalls = org.robolectric.shadows.ShadowLog.getLogsForTag("StubBackend").map { it.msg }.filter { "mobile/config" in it }
        assertTrue("the config was not loaded in Swahili: $configCalls", configCalls.any { "locale=sw" in it && it.endsWith("200") })
    }

    /** The next start (another test class's) expects WorkManager not set up yet. */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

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
        }
    }
}
