package start

import android.net.Uri
import java.time.Duration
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
 * The personal data screens (viewPersonalData), from the start against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class PersonalDataScreensTest {

    /**
     * Signed in, `/personal-data` shows the stand-in's personal data: the country by its name, and
     * an unconfirmed e-mail with its confirm button.
     */
    @Test
    fun thePersonalDataScreenShowsTheAccountsData() {
        val session = signIn("+255712000050")
        session.account.firstName = "Ada"
        session.account.email = "ada@example.com"
        session.account.personalData["country"] = JsonPrimitive("TZA")
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/personal-data")).onScreen

        assertTrue(
            "no personal data; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                StartHarness.texts(activity).containsAll(listOf("+255712000050", "Ada", "Tanzania", "ada@example.com", "Confirm e-mail"))
            },
        )
    }

    private fun signIn(phone: String): Session = StartHarness.signedIn(phone, "secret50")

    /** Each start sets up WorkManager for the whole sandbox; the next start expects it not set up yet. */
    @After
    fun forgetTheStart() = StartHarness.forgetWorkManager()

    companion object {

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
