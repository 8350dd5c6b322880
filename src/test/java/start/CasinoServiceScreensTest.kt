package start

import android.net.Uri
import android.webkit.WebView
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
import start.CashierScreens.awaitText
import start.CashierScreens.webViews

/**
 * The casino web service (aba) from the start: a service link opens its screen, whose web view gets
 * the page built from the stand-in's manifest and files (styles inlined, scripts from the stand-in),
 * and what the page posts through the JS bridge reaches the app: the bridge answers its load, and
 * a notification shows on screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CasinoServiceScreensTest {

    @Test
    fun serviceLinkLoadsTheServicePageAndItsBridgeTalksToTheApp() {
        StartHarness.logToFile()
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "services/live-casino"))
        var webView: WebView? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            StartHarness.texts(started.onScreen)
            // Only a web view that has been given page data counts. The wait also needs a bridge
            // registered under the service's name, since the test posts to it below.
            webView = webViews(started.onScreen).firstOrNull { shadowOf(it).lastLoadDataWithBaseURL != null }
            webView != null && shadowOf(webView).getJavascriptInterface("live-casino") != null
        }
        val page = checkNotNull(webView) { "no service page; texts: ${StartHarness.texts(started.onScreen)}" }
        val loaded = shadowOf(page).lastLoadDataWithBaseURL
        assertEquals(StartHarness.baseUrl.trimEnd('/'), loaded.baseUrl)
        // The style's content rule appears in the loaded HTML itself, which shows the stylesheet
        // was inlined into the page rather than linked.
        assertTrue(loaded.data, loaded.data.contains("content: \"Live tables\""))
        assertTrue(loaded.data, loaded.data.contains(
            "<script src=\"${StartHarness.baseUrl.trimEnd('/')}/service-discovery/service/live-casino/js/app.js\"></script>"))

        val bridge = shadowOf(page).getJavascriptInterface("live-casino")
        // postMessage is looked up by reflection on the bridge's runtime class and takes one
        // String, the JSON the page would post.
        val post = bridge.javaClass.getMethod("postMessage", String::class.java)
        post.invoke(bridge, """{"type":"loaded","detail":{"name":"live-casino"}}""")
        // The app answers "loaded" by evaluating script in the view. This wait ends on any
        // evaluated script, and the next line checks that the script targets #content-wrapper.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { shadowOf(page).lastEvaluatedJavascript != null }
        assertTrue(shadowOf(page).lastEvaluatedJavascript, shadowOf(page).lastEvaluatedJavascript.contains("#content-wrapper"))

        // A notification message whose payload carries the text; awaitText then waits until the
        // app has drawn that text.
        post.invoke(bridge, """{"type":"notification","id":"notification:common-success","scope":"live-casino",""" +
            """"payload":{"message":"Seat reserved"}}""")
        val texts = awaitText(started.onScreen, "Seat reserved")
        assertTrue("texts: $texts", texts.contains("Seat reserved"))
    }

    @Test
    fun serviceTheStandInDoesNotKnowShowsTheErrorState() {
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "services/no-such-service"))
        val texts = awaitText(started.onScreen, "Service unavailable")
        assertTrue("texts: $texts", texts.containsAll(listOf("Service unavailable", "The casino service could not be loaded.", "Try again")))
        // The error state must come without any page data having been loaded into a web view.
        assertTrue(webViews(started.onScreen).none { shadowOf(it).lastLoadDataWithBaseURL != null })
    }

    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CashierScreens.startStandIn()

        @AfterClass
        @JvmStatic
        fun stopStandIn() = CashierScreens.stopStandIn()
    }
}
