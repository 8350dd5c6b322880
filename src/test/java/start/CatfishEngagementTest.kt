package start

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.dp
import compose.CatfishImage
import java.time.Duration
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.EngagementRoutes

/**
 * The catfish engagement banner: signed in, the engagement service's catfish message for
 * the player opens the config's catfish screen as a sheet with its title, text and buttons; its
 * show is reported, its button closes it and opens its link, and the click is reported;
 * its close icon, or a tap outside it, closes it and reports the hide.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CatfishEngagementTest {

    @Test
    fun catfishShowsAndItsButtonOpensItsLink() {
        val session = server.accounts.signUp("+255712000089", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        // Pop-up id 51 is the key later read back as tracked[51L]. Its JSON gives the sheet's
        // title, text and one button.
        server.engagements.send(session.account, EngagementRoutes.PopUp(51, EngagementRoutes.CATFISH, buildJsonObject {
            put("title", "Weekend cashback")
            put("description", "Ten per cent back on the casino")
            put("buttons", buildJsonArray {
                add(buildJsonObject {
                    put("id", "2")
                    put("caption", "See the casino")
                    put("link", server.baseUrl + "casino")
                    put("highlighted", true)
                })
            })
        }))
        // The session is kept before start() so that the app comes up with it.
        StartHarness.keepSession(session)
        val activity = StartHarness.start().onScreen

        // idleUntil's result is asserted, so a timeout fails with the texts on screen at that
        // moment.
        assertTrue(
            "no catfish; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                StartHarness.texts(activity).containsAll(listOf("Weekend cashback", "Ten per cent back on the casino", "See the casino"))
            },
        )
        // Waits for the first report, the show, before clicking, so that the click's report
        // follows it in the list.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { server.engagements.tracked[51L] != null }
        StartHarness.click(activity, "See the casino")
        // The sheet closes as its link opens the casino lobby; once it is gone the click is reported.
        assertTrue(
            "the sheet is still up or the link's casino lobby is not on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                // Passes only once the lobby is drawn and the sheet's title has left the screen.
                StartHarness.texts(activity).let { "All providers" in it && "Weekend cashback" !in it }
            },
        )
        // More than one event means the click has been reported after the show.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { (server.engagements.tracked[51L]?.size ?: 0) > 1 }
        // The button sent with id "2" is reported as "button2".
        assertEquals(listOf("shown", "button2"), server.engagements.tracked[51L])
    }

    @Test
    fun theCloseIconClosesTheSheetAndReportsTheHide() {
        val session = server.accounts.signUp("+255712000090", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        server.engagements.send(session.account, EngagementRoutes.PopUp(52, EngagementRoutes.CATFISH, buildJsonObject {
            put("title", "Free spins today")
            put("description", "Twenty spins on the slots")
        }))
        StartHarness.keepSession(session)
        val activity = StartHarness.start().onScreen
        StartHarness.assertShows(activity, "Free spins today", Duration.ofSeconds(60))

        // The tagged node is the icon itself, so the loop climbs its parents until one carries an
        // OnClick action, which is then invoked directly. parent!! throws if no ancestor up to the
        // root has one.
        var close = checkNotNull(StartHarness.tagged(activity, "catfish_bottom_sheet_close_icon"))
        while (close.config.getOrNull(SemanticsActions.OnClick) == null) close = close.parent!!
        close.config[SemanticsActions.OnClick].action!!()
        assertTrue(
            "the catfish is still on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Free spins today" !in StartHarness.texts(activity) },
        )
        StartHarness.idleUntil(Duration.ofSeconds(10)) { (server.engagements.tracked[52L]?.size ?: 0) > 1 }
        assertEquals(listOf("shown", "hide"), server.engagements.tracked[52L])
    }

    @Test
    fun aTapOutsideTheSheetClosesIt() {
        val session = server.accounts.signUp("+255712000091", "secret1", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        server.engagements.send(session.account, EngagementRoutes.PopUp(53, EngagementRoutes.CATFISH, buildJsonObject {
            put("title", "Free bet Friday")
            put("description", "A free bet on any match")
        }))
        StartHarness.keepSession(session)
        val activity = StartHarness.start().onScreen
        StartHarness.assertShows(activity, "Free bet Friday", Duration.ofSeconds(60))

        // The scrim takes taps once the sheet has come up.
        StartHarness.idleUntil(Duration.ofSeconds(10)) {
            // Waits for a node whose content description contains "Close sheet" before clicking it
            // by that text.
            StartHarness.nodes(activity).any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("Close sheet") == true }
        }
        StartHarness.click(activity, "Close sheet")
        assertTrue(
            "the catfish is still on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(Duration.ofSeconds(30)) { "Free bet Friday" !in StartHarness.texts(activity) },
        )
        StartHarness.idleUntil(Duration.ofSeconds(10)) { (server.engagements.tracked[53L]?.size ?: 0) > 1 }
        assertEquals(listOf("shown", "hide"), server.engagements.tracked[53L])
    }

    /** The catfish's picture: once one fails to load, a new source for it loads. */
    @Test
    fun aPictureThatFailedLoadsItsNewSource() {
        // setup() takes the bare activity through create, start and resume so that setContent can
        // draw.
        val controller = Robolectric.buildActivity(ComponentActivity::class.java).setup()
        val activity = controller.get()
        // Compose state, so assigning source below recomposes CatfishImage with the new URL.
        var source by mutableStateOf(server.baseUrl + "static/missing.png")
        activity.setContent {
            CatfishImage(Modifier.size(40.dp), source, loading = { Text("loading") }, error = { Text("failed") })
        }
        StartHarness.assertShows(activity, "failed", Duration.ofSeconds(30))
        source = server.baseUrl + "static/welcome.png"
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            "failed" !in texts && "loading" !in texts
        }
        // Once the new picture has loaded, neither slot's text is shown and nothing else on this
        // activity has text, so the list is empty.
        assertEquals(emptyList<String>(), texts)
        // The bare activity was built outside StartHarness.start, so it is taken to destroyed here
        // by hand.
        controller.pause().stop().destroy()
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
