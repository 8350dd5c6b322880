package start

import android.app.Activity
import java.time.Duration
import start.StartHarness.link
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Session

/**
 * The change personal data form (drabeLor), from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ChangePersonalDataScreensTest {

    /**
     * "Change personal data" opens the form: a filled field is read-only, a malformed last name
     * shows its rule on submit and is not sent, and the filled form is saved to the stand-in.
     */
    @Test
    fun changeThePersonalData() {
        val session = signIn("+255712000051")
        session.account.firstName = "Ada"
        session.account.personalData["birthDate"] = JsonPrimitive("1990-05-17")
        session.account.personalData["country"] = JsonPrimitive("TZA")
        val activity = StartHarness.start(link = link("/personal-data")).onScreen
        assertShows(activity, "Change personal data")
        StartHarness.click(activity, "Change personal data")
        assertShows(activity, "17.05.1990")

        StartHarness.typeInto(activity, 0, "L")
        StartHarness.click(activity, "Save")
        assertShows(activity, "Letters only, at least 2")
        assertEquals(null, session.account.lastName)

        StartHarness.typeInto(activity, 0, "Lovelace")
        StartHarness.typeInto(activity, 1, "Dar es Salaam")
        StartHarness.click(activity, "Save")
        assertTrue(
            "not saved: ${session.account.lastName}, ${session.account.personalData}",
            StartHarness.idleUntil(TIMEOUT) {
                session.account.lastName == "Lovelace" && session.account.personalData["city"]?.content == "Dar es Salaam"
            },
        )
        assertEquals("Ada", session.account.firstName)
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
