package start

import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.appsflyer.AppsFlyerProperties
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
 * Attribution (job 16): a sign-up through the form is tracked to the AppsFlyer SDK as a
 * registration, under the new account's number as the SDK's customer user id.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class AttributionTest {

    @Test
    fun signUpIsTrackedUnderTheNewAccount() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/sign-up")).onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(60)) { "I am over 18 and accept the terms" in StartHarness.texts(activity) })
        StartHarness.settle(activity)
        StartHarness.typeInto(activity, 0, "712000087")
        StartHarness.typeInto(activity, 1, "secret7")
        val box = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        checkNotNull(box.config[SemanticsActions.OnClick].action)()
        shadowOf(Looper.getMainLooper()).idle()
        val signUp = StartHarness.nodes(activity).last { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "Sign up" } == true }
        checkNotNull(generateSequence(signUp) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action)()

        assertTrue("no account created", StartHarness.idleUntil(Duration.ofSeconds(30)) { server.accounts.openSessions("+255712000087") == 1 })
        val number = server.accounts.login("+255712000087", "secret7").account.number
        val properties = AppsFlyerProperties.getInstance()
        StartHarness.idleUntil(Duration.ofSeconds(30)) { properties.getString(AppsFlyerProperties.APP_USER_ID) == number }
        assertEquals(number, properties.getString(AppsFlyerProperties.APP_USER_ID))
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
