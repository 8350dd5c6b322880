/*
 * Tests how the app reacts to the country the device reports. The companion sets "stub.countries"
 * to "TZ" before starting the server and clears it only after the server stops. Each test sets the
 * network country ISO on Robolectric's TelephonyManager shadow before calling StartHarness.start.
 * It then waits for either the not-available message or the Casino tab, and checks that the other
 * one is absent.
 */
package start

import android.content.Context
import android.telephony.TelephonyManager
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
 * The app allowed only in Tanzania by the stand-in's config (`-Dstub.countries`): the country the
 * device's network reports decides between the tabs and the not-available screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class NotAvailableScreensTest {

    @Test
    fun otherCountrySeesTheNotAvailableScreen() {
        // "ke" is not in the allowed list "TZ", so this start must end on the not-available
        // screen.
        networkCountry("ke")
        val activity = StartHarness.start().onScreen
        assertTrue(
            "no not-available screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "The app is not available in your country." in StartHarness.texts(activity) },
        )
        // The tab bar must not show alongside the message.
        assertTrue("Home" !in StartHarness.texts(activity))
    }

    /** The allowed country (the device reports it in lower case): the tab bar shows. */
    @Test
    fun allowedCountrySeesTheTabs() {
        // "tz" differs in case from the configured "TZ", so this test only passes if the country
        // match ignores case.
        networkCountry("tz")
        val activity = StartHarness.start().onScreen
        assertTrue(
            "no tab bar; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Casino" in StartHarness.texts(activity) },
        )
        assertTrue("The app is not available in your country." !in StartHarness.texts(activity))
    }

    /**
     * This must run before StartHarness.start so the shadow already reports the country when the
     * app reads it.
     */
    private fun networkCountry(iso: String) {
        val context = ApplicationProvider.getApplicationContext<Context>()
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(iso)
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    companion object {
        // The same 30-second limit is used for both tests' waits.
        private val TIMEOUT: Duration = Duration.ofSeconds(30)

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            // Setting the property before startStandIn puts it in place for the whole life of the
            // server.
            System.setProperty("stub.countries", "TZ")
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            System.clearProperty("stub.countries")
        }
    }
}
