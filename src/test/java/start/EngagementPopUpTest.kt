package start

import java.time.Duration
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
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
import stubs.backend.EngagementRoutes

/**
 * An in-app engagement pop-up: signed in, the engagement service's push pop-up for the
 * player shows over the screen, its show is reported; a tap reports the click and opens its link.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class EngagementPopUpTest {

    @Test
    fun pushPopUpShowsIsTrackedAndOpensItsLink() {
        val session = server.accounts.signUp("+255712000081", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        server.engagements.send(session.account, EngagementRoutes.PopUp(41, EngagementRoutes.PUSH, buildJsonObject {
            put("title", "Free spins today")
            put("description", "Ten spins on the slots")
            put("link", server.baseUrl + "casino")
        }))
        StartHarness.keepSession(session)
        val activity = StartHarness.start().onScreen

        assertTrue(
            "no pop-up; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) { "Free spins today" in StartHarness.texts(activity) },
        )
        // Waits until the show is recorded before tapping, so the tap's report comes after it;
        // this wait's result is not asserted, because the list check below covers it.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { server.engagements.tracked[41L] != null }
        StartHarness.click(activity, "Free spins today")
        assertTrue(
            "the link's casino lobby is not on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "All providers" in StartHarness.texts(activity) },
        )
        // Waits for both entries because the tap's report may arrive after the lobby is already on
        // screen; the list must then hold the show's entry first and the tap's entry second.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { server.engagements.tracked[41L]?.size == 2 }
        assertEquals(listOf("shown", "push"), server.engagements.tracked[41L])
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(10)) { "Free spins today" !in StartHarness.texts(activity) })
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        /**
         * A getter, not a stored field: each read goes through StartHarness.startStandIn, the same
         * call the class hook makes.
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
