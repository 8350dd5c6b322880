/*
 * Drives a sign-up through the Compose form of an activity opened at the /sign-up link, then
 * checks three effects: the backend holds exactly one open session for the number, AppsFlyer's
 * customer user id equals the new account's number, and a "sign_up" measurement event was heard.
 * The order matters: permissions are granted and the analytics listener is registered before the
 * activity starts, so nothing logged during sign-up is missed. One backend serves the whole class,
 * started before the first test and stopped after the last.
 */
package start

import android.Manifest
import android.app.Application
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.test.core.app.ApplicationProvider
import com.appsflyer.AppsFlyerProperties
import com.google.android.gms.measurement.api.AppMeasurementSdk
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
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
 * Attribution and analytics: a sign-up through the form is tracked to the AppsFlyer SDK
 * as a registration, under the new account's number as the SDK's customer user id, and logged to
 * Firebase Analytics as "sign_up".
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AttributionTest {

    @Test
    fun signUpIsTrackedUnderTheNewAccount() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The install grants the manifest's normal permissions; Firebase Analytics collects only with them.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.WAKE_LOCK)
        // The check on the last line iterates this list while the listener may still add to it; a
        // copy-on-write list allows that without a ConcurrentModificationException.
        val analyticsEvents = CopyOnWriteArrayList<String>()
        AppMeasurementSdk.getInstance(app).registerOnMeasurementEventListener { _, name, _, _ -> analyticsEvents += name }
        // trimEnd('/') leaves exactly one slash before "sign-up" whether or not baseUrl ends with
        // one.
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/sign-up")).onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "I am over 18 and accept the terms" in StartHarness.texts(activity) })
        StartHarness.settle(activity)
        // Only the digits are typed, but the backend lookups below use "+255712000087", so the
        // test relies on the form adding that prefix.
        StartHarness.typeInto(activity, 0, "712000087")
        StartHarness.typeInto(activity, 1, "secret7")
        // The first node that has a toggleable state is taken as the agreement checkbox.
        val box = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        checkNotNull(box.config[SemanticsActions.OnClick].action)()
        // Running the main looper lets the form recompose with the box checked before the button
        // is pressed.
        shadowOf(Looper.getMainLooper()).idle()
        val signUp = StartHarness.nodes(activity).last { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Sign up" } == true }
        // The search starts at the "Sign up" text node itself and climbs its parents to the first
        // one with a click action, because the text need not carry the click.
        checkNotNull(generateSequence(signUp) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action)()

        assertTrue("no account created", StartHarness.idleUntil(Duration.ofSeconds(30)) { server.accounts.openSessions("+255712000087") == 1 })
        // The number is read through a log-in with the same password, which also shows the
        // password was stored.
        val number = server.accounts.login("+255712000087", "secret7").account.number
        val properties = AppsFlyerProperties.getInstance()
        // This wait's result is ignored on purpose; the assertEquals that follows fails with both
        // the expected and the actual id.
        StartHarness.idleUntil(Duration.ofSeconds(30)) { properties.getString(AppsFlyerProperties.APP_USER_ID) == number }
        assertEquals(number, properties.getString(AppsFlyerProperties.APP_USER_ID))
        assertTrue("analytics events: $analyticsEvents", StartHarness.idleUntil(Duration.ofSeconds(30)) { "sign_up" in analyticsEvents })
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        /**
         * Each read calls StartHarness.startStandIn() and uses what it returns.
         */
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
