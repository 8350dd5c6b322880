package start

import android.net.Uri
import java.time.Duration
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import stubs.backend.EngagementRoutes

/**
 * A screen whose layout holds engagements back (`engagementBlackList`, the deposit cashier's):
 * signed in, the catfish message that the app got for the player does not show over it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class EngagementLockTest {

    @Test
    fun catfishDoesNotShowOverTheDepositScreen() {
        val activity = startOnDepositWithACatfish("+255712000093", 53).onScreen

        assertFalse(
            "the catfish shows over the deposit screen",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { "Weekend cashback" in StartHarness.texts(activity) },
        )
        assertTrue("texts: ${StartHarness.texts(activity)}", "Deposit" in StartHarness.texts(activity))
        // The app has the message: the stand-in answered its next-message call with it.
        assertTrue(ShadowLog.getLogsForTag("StubBackend").any { "pop-up/next-message" in it.msg && it.msg.endsWith("200") })
        assertNull(server.engagements.tracked[53L])
    }

    /** The deposit screen paused and resumed (a dialog over it): the catfish still does not show. */
    @Test
    fun catfishDoesNotShowOverTheDepositScreenAfterItResumes() {
        val started = startOnDepositWithACatfish("+255712000094", 54)
        val activity = started.onScreen
        assertTrue(StartHarness.idleUntil(Duration.ofSeconds(10)) { "Deposit" in StartHarness.texts(activity) })
        StartHarness.idleUntil(Duration.ofSeconds(3)) { false }
        checkNotNull(started.next).pause().resume()

        assertFalse(
            "the catfish shows over the deposit screen",
            StartHarness.idleUntil(Duration.ofSeconds(10)) { "Weekend cashback" in StartHarness.texts(activity) },
        )
    }

    /** Signs [phone] up, sends the player catfish [id] and starts the app on the deposit screen. */
    private fun startOnDepositWithACatfish(phone: String, id: Long): StartHarness.Started {
        val session = server.accounts.signUp(phone, "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        server.engagements.send(session.account, EngagementRoutes.PopUp(id, EngagementRoutes.CATFISH, buildJsonObject {
            put("title", "Weekend cashback")
            put("description", "Ten per cent back on the casino")
            put("buttons", buildJsonArray {})
        }))
        StartHarness.keepSession(session)
        return StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "deposit"))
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
