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
 * The country picker (countryPicker) that the change personal data form opens, from the start
 * against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CountryPickerScreensTest {

    /**
     * The form's country field opens the country picker: a search narrows the list, the country
     * tapped comes back to the field and is saved by its code.
     */
    @Test
    fun pickTheCountry() {
        val session = signIn("+255712000052")
        session.account.firstName = "Ada"
        session.account.lastName = "Lovelace"
        session.account.personalData["birthDate"] = JsonPrimitive("1990-05-17")
        session.account.personalData["city"] = JsonPrimitive("Arusha")
        val activity = StartHarness.start(link = link("/personal-data")).onScreen
        assertShows(activity, "Change personal data")
        StartHarness.click(activity, "Change personal data")
        assertShows(activity, "17.05.1990")

        StartHarness.tapField(activity, "section_1_input_picker_field_1", TIMEOUT)
        assertShows(activity, "Search")
        StartHarness.settle(activity)
        StartHarness.typeInto(activity, 0, "tanz")
        assertShows(activity, "Tanzania")
        StartHarness.settle(activity)
        StartHarness.click(activity, "Tanzania")
        assertShows(activity, "Save")
        assertShows(activity, "Tanzania")
        StartHarness.settle(activity)
        StartHarness.click(activity, "Save")
        assertTrue(
            "not saved: ${session.account.personalData}; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { session.account.personalData["country"]?.content == "TZA" },
        )
    }

    private fun signIn(phone: String): Session = StartHarness.signedIn(phone, "secret51")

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
