/*
 * Checks that the app asks for POST_NOTIFICATIONS at start, and only when the permission is
 * missing. Each test starts the app and waits for "Popular games" so the main screen is up. It
 * then collects the permission requests through requested(). That helper drains the application
 * shadow's queue of started activities until it returns null. It keeps only permission-request
 * intents and flattens their permission names.
 */
package start

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ApplicationProvider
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
 * The notification permission: the main screen asks for it when it starts, and does not
 * ask again once it is granted.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class NotificationPermissionTest {

    /**
     * This getter is read on each use rather than kept in a field.
     */
    private val application get() = ApplicationProvider.getApplicationContext<Application>()

    /** The permissions that the activities started since the start asked for. */
    private fun requested(): List<String> =
        generateSequence { shadowOf(application).nextStartedActivity }
            .filter { it.action == PackageManager.ACTION_REQUEST_PERMISSIONS }
            .flatMap { it.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES).orEmpty().asSequence() }
            .toList()

    @Test
    fun mainScreenAsksForTheNotificationPermission() {
        val started = StartHarness.start()
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(started.onScreen) })
        // Exact list equality means the app made exactly one request, and only for this
        // permission. Because requested() consumes the queue, a second call would return an empty
        // list.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), requested())
    }

    @Test
    fun grantedPermissionIsNotAskedAgain() {
        // The grant is made before the start, so the main screen sees the permission already held.
        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val started = StartHarness.start()
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "Popular games" in StartHarness.texts(started.onScreen) })
        // An empty list means no permission-request activity was started at all.
        assertEquals(emptyList<String>(), requested())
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
        }
    }
}
