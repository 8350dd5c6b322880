package start

import android.content.Context
import android.net.ConnectivityManager
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
import app.platform.AppSettings
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Base-URL failover: the app's server (the stand-in under the name localhost) goes down;
 * the casino lobby's calls fail, the app checks its known servers, moves to the mirror (the same
 * stand-in under 127.0.0.1), keeps it, and the sports lobby loads from there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class MirrorFailoverTest {

    @Test
    fun downServerIsLeftForTheMirror() {
        val activity = StartHarness.start().onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(activity) })

        // The host is marked down only after "Popular games" shows, so the first start still loads
        // through localhost.
        server.downHosts += "localhost"
        StartHarness.click(activity, "Casino")
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        val connectivity = shadowOf(manager)
        // forEach on an empty list would fire nothing, so the test first waits until the app has
        // registered at least one network callback.
        StartHarness.idleUntil(Duration.ofSeconds(20)) { connectivity.networkCallbacks.isNotEmpty() }
        connectivity.networkCallbacks.forEach { it.onAvailable(manager.activeNetwork!!) }
        StartHarness.click(activity, "Sports")
        assertTrue(
            "the sports lobby did not load from the mirror; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Soccer" in StartHarness.texts(activity) },
        )
        val preferences = AppPreferences(ApplicationProvider.getApplicationContext<Context>())
        assertEquals(server.baseUrl.trimEnd('/'), preferences.getString("latest_base_url", null))
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private val server get() = StartHarness.startStandIn()

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            val mirror = StartHarness.startStandIn().baseUrl
            System.setProperty(AppSettings.BASE_URL_PROPERTY, mirror.replace("127.0.0.1", "localhost"))
            System.setProperty(AppSettings.MIRROR_URLS_PROPERTY, mirror)
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            System.clearProperty(AppSettings.MIRROR_URLS_PROPERTY)
            StartHarness.stopStandIn()
        }
    }
}
