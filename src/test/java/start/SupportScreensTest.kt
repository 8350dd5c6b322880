/*
 * Opens the support screen through a deep link on StartHarness's base URL, waits for its contact
 * texts, then taps each contact and checks the intent it started. Started intents are taken in
 * order from the shadow Application's queue, and chosen() unwraps the one inside each chooser. The
 * backend starts once per class, and each test's activities are finished after it.
 */
package start

import android.content.Intent
import android.net.Uri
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
 * The support screen (`/support`) with its contacts, whose system actions hand
 * over to the device's apps: the e-mail contact writes to the support address, the phone
 * contact dials its number.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SupportScreensTest {

    @Test
    fun contactsOpenTheirSystemActions() {
        // trimEnd('/') keeps a single slash before "support" whether or not baseUrl ends with one.
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/support")).onScreen
        var texts = emptyList<String>()
        // The lambda keeps the last texts it saw, so the assertion below, which checks again, can
        // print them if the wait ran out.
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(activity)
            texts.containsAll(listOf("Support", "E-mail", "support@milkyway.test", "Phone", "Chat"))
        }
        assertTrue("texts: $texts", texts.containsAll(listOf("E-mail", "support@milkyway.test", "We answer every day from 8:00 to 22:00.")))

        val application = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>())
        StartHarness.click(activity, "E-mail")
        // Intents are compared as toUri(0) strings because Intent does not override equals.
        assertEquals(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@milkyway.test")).toUri(0), chosen(application.nextStartedActivity))
        StartHarness.click(activity, "Phone")
        assertEquals(Intent(Intent.ACTION_DIAL, Uri.parse("tel:+255700000100")).toUri(0), chosen(application.nextStartedActivity))
    }

    /** The intent that a chooser offers to the user's apps. */
    @Suppress("DEPRECATION")
    private fun chosen(intent: Intent?): String? {
        // A null intent fails here too, since its action then reads as null.
        assertEquals(Intent.ACTION_CHOOSER, intent?.action)
        return intent?.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)?.toUri(0)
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
