package start

import android.app.Activity
import java.time.Duration
import start.StartHarness.link
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Session

/**
 * The list picker (bottomSheetPickerRegularV2) that the change personal data form's secret question opens, from the start
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class SecretQuestionPickerScreensTest {

    /**
     * The form's secret question field opens the list picker (bottomSheetPickerRegularV2) with the
     * config's questions; the one tapped comes back to the field and is saved by its key.
     */
    @Test
    fun pickTheSecretQuestion() {
        val session = signIn("+255712000053")
        session.account.firstName = "Ada"
        session.account.lastName = "Lovelace"
        session.account.personalData["birthDate"] = JsonPrimitive("1990-05-17")
        session.account.personalData["country"] = JsonPrimitive("TZA")
        session.account.personalData["city"] = JsonPrimitive("Arusha")
        val activity = StartHarness.start(link = link("/personal-data")).onScreen
        assertShows(activity, "Change personal data")
        StartHarness.click(activity, "Change personal data")
        assertShows(activity, "17.05.1990")

        StartHarness.tapField(activity, "section_1_input_picker_field_3", TIMEOUT)
        assertShows(activity, "Name of your first school")
        assertTrue("the sheet's title and questions; texts: ${StartHarness.texts(activity)}", StartHarness.texts(activity).containsAll(listOf("Secret question", "Name of your first pet", "Town you were born in")))
        StartHarness.settle(activity)
        StartHarness.click(activity, "Town you were born in")
        assertTrue(
            "the sheet did not close; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Name of your first school" !in StartHarness.texts(activity) },
        )
        assertShows(activity, "Town you were born in")
        StartHarness.settle(activity)
        StartHarness.click(activity, "Save")
        assertTrue(
            "not saved: ${session.account.personalData}; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { session.account.personalData["secretQuestion"]?.content == "BIRTH_TOWN" },
        )
    }

    private fun signIn(phone: String): Session = StartHarness.signedIn(phone, "secret53")

    private fun assertShows(activity: Activity, text: String) = StartHarness.assertShows(activity, text, TIMEOUT)

    /** Each start sets up WorkManager for the whole sandbox; the next start expects it not set up yet. */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() = StartHarness.stopStandIn()
    }
}
