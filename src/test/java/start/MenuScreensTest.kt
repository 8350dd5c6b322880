package start

import java.time.Duration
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
 * The menu tab and the profile screens it opens, from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MenuScreensTest {

    @Test
    fun guestSeesTheMenuWithLogInAndSignUp() {
        val started = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(listOf("Log in", "Sign up"))
        }
        assertTrue("menu not on screen; texts: $texts", texts.containsAll(listOf("Log in", "Sign up")))
        assertTrue("a guest sees no log-out; texts: $texts", "Log out" !in texts)
    }

    @Test
    fun themeIsChangedFromTheMenu() {
        val started = openMenu()
        val activity = started.onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(activity).containsAll(listOf("Theme", "System")) })

        StartHarness.click(activity, "Theme")
        assertTrue(
            "the picker did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Choose a theme" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Dark")

        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            "Choose a theme" !in texts && texts.containsAll(listOf("Theme", "Dark"))
        }
        assertTrue("the menu does not show the dark theme; texts: $texts", "Choose a theme" !in texts && texts.containsAll(listOf("Theme", "Dark")))
        val stored = activity.getSharedPreferences("app", android.content.Context.MODE_PRIVATE).getString("dark_mode_selected", null)
        assertEquals("Dark", stored)
    }

    private fun openMenu() = StartHarness.start(link = android.net.Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/menu"))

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
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
                androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                    isAccessible = true
                    set(null, null)
                }
            }
        }
    }
}
