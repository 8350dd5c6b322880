/*
 * Drives LaunchActivity through StartHarness.start under LaunchTestApplication, whose
 * launchDirectly and updateRequester fields decide whether it hands over at once or draws the
 * update node. Each start passes the next activity's class name in a "nextActivity" extra. The
 * returned Started value carries the launcher, the handed-over intent (null when there was none)
 * and the activity on screen. Screens are checked through the texts that settle returns and saved
 * as PNG files under the harness's output directory. Two further tests read the manifest's
 * meta-data and check which startup initializers ran.
 */
package start

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.work.WorkManager
import androidx.test.core.app.ApplicationProvider
import app.component.MviView
import java.io.File
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import pm.tech.core.utils.update.LaunchActivity

/**
 * LaunchActivity under Robolectric with a test Application (LaunchTestApplication), through the
 * start harness that the start command uses: its hand-over to the next activity with the link, and
 * the update flow's node drawn in its Compose content.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = LaunchTestApplication::class, qualifiers = StartApp.SCREEN)
class LaunchActivityTest {

    /**
     * This is the Application whose components inject LaunchActivity, so its fields set here
     * change what LaunchActivity receives.
     */
    private val application = ApplicationProvider.getApplicationContext<LaunchTestApplication>()

    @Test
    fun startsItsNextActivityWithTheLink() {
        val link = Uri.parse("http://127.0.0.1/casino")
        // NextActivity only sets one text, so anything else on screen after the hand-over would
        // come from elsewhere.
        val started = StartHarness.start(link = link, extras = nextActivity(NextActivity::class.java.name))

        assertEquals(NextActivity::class.java.name, started.nextIntent!!.component!!.className)
        assertEquals(link, started.nextIntent.data)
        // LaunchActivity finishes as it hands over.
        assertTrue(started.launcher.get().isFinishing)
        // The settled texts must be exactly NextActivity's single text.
        assertEquals(listOf("next activity"), StartHarness.settle(started.onScreen, quiet = Duration.ofMillis(200)))

        val screenshot = File(StartHarness.outputDir, "test/next.png")
        StartHarness.screenshot(started.onScreen, screenshot)
        // The only check on the screenshot is that the file is not empty.
        assertTrue(screenshot.length() > 0)
    }

    @Test
    fun showsTheUpdateFlowsNodeWhenItDoesNotLaunchDirectly() {
        // The update checker built in LaunchTestApplication returns this field, so it now returns
        // false.
        application.launchDirectly = false
        // The node's text includes param.nextActivity, so the assertion below also proves the
        // extra reached the update flow.
        application.updateRequester = update.UpdateRequester { param ->
            app.component.Node(view = TextView("update flow; next: ${param.nextActivity}"))
        }
        // A short handOverTimeout is used because this test expects no hand-over.
        val started = StartHarness.start(extras = nextActivity(NextActivity::class.java.name), handOverTimeout = Duration.ofMillis(500))

        // No next intent and a launcher that is not finishing: LaunchActivity stays to show the
        // node.
        assertNull(started.nextIntent)
        val launcher: LaunchActivity = started.launcher.get()
        assertTrue(!launcher.isFinishing)
        assertEquals(
            listOf("update flow; next: ${NextActivity::class.java.name}"),
            StartHarness.settle(launcher, quiet = Duration.ofMillis(200)),
        )
        val screenshot = File(StartHarness.outputDir, "test/update.png")
        StartHarness.screenshot(launcher, screenshot)
        assertTrue(screenshot.length() > 0)
    }

    @Test
    fun theManifestNamesMainActivityAsNextActivity() {
        val info = application.packageManager.getActivityInfo(
            android.content.ComponentName(application, LaunchActivity::class.java),
            android.content.pm.PackageManager.GET_META_DATA,
        )
        assertNotNull(info.metaData)
        // The manifest's meta-data names the next activity under the same key that nextActivity
        // puts in the extras.
        assertEquals("pm.tech.milkyway.base_app.MainActivity", info.metaData.getString("nextActivity"))
    }

    @Test
    fun androidxStartupRunsTheLibrariesInitializersButWorkManagers() {
        val started = StartHarness.start(extras = nextActivity(NextActivity::class.java.name))
        // Startup is allowed to settle before the lifecycle and WorkManager are inspected.
        StartHarness.settle(started.onScreen, quiet = Duration.ofMillis(200))

        // ProcessLifecycleInitializer ran: the process is started while an activity is.
        assertTrue(ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // WorkManager starts on demand, with the Application's configuration.
        assertTrue(!WorkManager.isInitialized())
    }

    /**
     * Builds the extras with the "nextActivity" key that LaunchActivity's manifest meta-data also
     * uses.
     */
    private fun nextActivity(name: String) = Bundle().apply { putString("nextActivity", name) }

    /**
     * Renders a plain Text with the given modifier, so the update node's content can be read back
     * as text.
     */
    private class TextView(private val text: String) : MviView {
        @Composable
        override fun View(modifier: Modifier) {
            Text(text, modifier)
        }
    }

    /**
     * This is a nested class, not an inner one, so the framework can create it by name with its
     * no-argument constructor.
     */
    class NextActivity : ComponentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContent { Text("next activity") }
        }
    }
}
