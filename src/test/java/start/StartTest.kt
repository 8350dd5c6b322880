package start

import java.time.Duration
import java.util.Locale
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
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
 * The program starts (issue 8): from the launcher LaunchActivity, against the backend stand-in,
 * it goes on to MainActivity and shows the tab bar that the stand-in's config declares.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class StartTest {

    @Test
    fun launcherOpensMainActivityWithTheStandInsTabBar() {
        val started = StartHarness.start()

        assertEquals("pm.tech.milkyway.base_app.MainActivity", started.next?.get()?.javaClass?.name)
        val config = server.config.config(server.config.languageFor(listOf(Locale.getDefault().toLanguageTag()))).json
        val tabTitles = config.getValue("navigation").jsonObject.getValue("tabBar").jsonArray
            .map { it.jsonObject.getValue("title").jsonPrimitive.content }
        assertTrue(tabTitles.isNotEmpty())
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.containsAll(tabTitles)
        }
        assertTrue("tab bar $tabTitles not on screen; texts: $texts", texts.containsAll(tabTitles))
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
            forgetWorkManager()
        }

        /**
         * The start schedules the update check, which sets up WorkManager for the whole sandbox;
         * later tests in the same sandbox expect it not set up yet.
         */
        private fun forgetWorkManager() {
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
                androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                    isAccessible = true
                    set(null, null)
                }
            }
        }
    }
}
