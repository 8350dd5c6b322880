/*
 * Installs a package into Robolectric's package manager before the start, waits for the home
 * screen and checks that no warning is shown. It then drives the next activity controller through
 * pause, stop, start and resume to take the app into the background and back, and polls for the
 * warning text. The companion starts the backend once for the class, and @After finishes the
 * activities.
 */
package start

import android.content.Context
import android.content.pm.PackageInfo
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The rooted-device warning: with a root tool installed, the root's check when the app
 * goes to the background finds it, and the warning shows over the app once it is back.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class RootWarningTest {

    @Test
    fun rootToolOnTheDeviceShowsTheWarning() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The package is installed before the start so that it is already present whenever the
        // check runs.
        shadowOf(context.packageManager).installPackage(PackageInfo().apply { packageName = "com.topjohnwu.magisk" })
        val started = StartHarness.start()
        val activity = started.onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(activity) })
        // The warning must be absent at first; it is expected only after the round trip through
        // the background.
        assertTrue(WARNING !in StartHarness.texts(activity))

        // started.next is nullable, and checkNotNull throws IllegalStateException if the start
        // gave no controller; the four calls take the activity into the background and bring it
        // back, in that order.
        checkNotNull(started.next).pause().stop().start().resume()
        assertTrue(
            "no root warning; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { WARNING in StartHarness.texts(activity) },
        )
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        /**
         * The text is compared for equality with the texts on screen, so it must match the warning
         * word for word.
         */
        private const val WARNING = "This device is rooted: your account and payments may be at risk."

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
