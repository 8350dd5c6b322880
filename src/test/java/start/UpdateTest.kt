package start

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import java.time.Duration
import java.util.zip.ZipInputStream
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
 * A forced update from the start: the stand-in's minimum version is above the app's, so
 * the launcher shows the update screen instead of handing over; the app downloads the new build
 * from the stand-in and hands it to the package installer.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class UpdateTest {

    @Test
    fun forcedUpdateIsDownloadedAndInstalled() {
        // A first start stores the config, as an installed app has it; the next start finds the
        // update.
        val first = StartHarness.start()
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(first.onScreen) })
        val application = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        while (application.nextStartedActivity != null) Unit // the notification permission's request
        server.builds.latestVersionCode = 2
        server.builds.minimumVersionCode = 2
        val started = StartHarness.start(handOverTimeout = Duration.ofSeconds(5))
        val launcher = started.launcher.get()
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(launcher)
            "Update required" in texts
        }
        assertTrue("the launcher handed over; texts: $texts", started.nextIntent == null && "Update required" in texts)
        StartHarness.click(launcher, "Download update")
        StartHarness.idleUntil(Duration.ofSeconds(30)) { application.peekNextStartedActivity() != null }
        val install = checkNotNull(application.nextStartedActivity) { "no installer started; texts: ${StartHarness.texts(launcher)}" }
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("pm.tech.milkyway.fileprovider", install.data?.authority)
        // The file that the provider shares: the one download the app keeps.
        val apk = launcher.cacheDir.resolve("apk_downloads").listFiles().orEmpty().single()
        val build = ZipInputStream(apk.inputStream()).use { zip ->
            generateSequence { zip.nextEntry }.first { it.name == "META-INF/build.txt" }
            zip.readBytes().toString(Charsets.UTF_8).trim()
        }
        assertEquals("versionCode=2", build)
    }

    /** The periodic background download: the start schedules the app's update worker. */
    @Test
    fun startSchedulesThePeriodicUpdateWorker() {
        StartHarness.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        var infos = emptyList<WorkInfo>()
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            infos = WorkManager.getInstance(context).getWorkInfosForUniqueWork("update-worker").get()
            infos.isNotEmpty()
        }
        val work = infos.single()
        assertEquals(WorkInfo.State.ENQUEUED, work.state)
        assertTrue(work.tags.toString(), "pm.tech.core.utils.update.web_apk.apk_manager.background.UpdateWorker" in work.tags)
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
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
        }
    }
}
