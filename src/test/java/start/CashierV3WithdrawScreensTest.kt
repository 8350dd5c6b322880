package start

import android.net.Uri
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.CashierScreens.awaitText
import start.CashierScreens.logIn
import start.CashierScreens.request
import start.CashierScreens.server
import start.CashierScreens.webViews

/**
 * Withdrawal through the site's own cashier (CashierV3) from the start: the page's first load
 * fails, so the screen shows its configured error texts; "Try again" loads it again, and the
 * user withdraws there.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierV3WithdrawScreensTest {

    @Test
    fun aFailedLoadShowsTheErrorTextsThenTheUserWithdrawsAfterTryingAgain() {
        StartHarness.logToFile()
        val session = logIn("+255712000044")
        // 500 available before the start; withdrawing 200 must leave the 300 checked at the end.
        synchronized(server.accounts) { session.account.available = 500.0 }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "withdraw-v3"))
        var webView: WebView? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            // Reading the texts lays the screen out, as a frame on a device does, which lets the
            // web view get its URL.
            StartHarness.texts(started.onScreen)
            webView = webViews(started.onScreen).firstOrNull { shadowOf(it).lastLoadedUrl != null }
            webView != null
        }
        val view = checkNotNull(webView) { "no cashier page; texts: ${StartHarness.texts(started.onScreen)}" }
        val page = shadowOf(view).lastLoadedUrl
        assertEquals(StartHarness.baseUrl + "cashier-v3/withdrawal", page)

        // The page cannot be reached: the web view reports it to its client as a device does.
        val client = view.webViewClient
        // The three calls mirror a device's refused connection: the page starts, an ERROR_CONNECT
        // error arrives for the main frame, then the page finishes.
        client.onPageStarted(view, page, null)
        client.onReceivedError(view, request(page), error(WebViewClient.ERROR_CONNECT))
        client.onPageFinished(view, page)
        val texts = awaitText(started.onScreen, "The cashier is not available")
        assertTrue("texts: $texts", texts.contains("Please try again in a moment"))
        StartHarness.click(started.onScreen, "Try again")
        // Try again must reload the same web view exactly once; a second reload or a new view
        // fails the check below.
        StartHarness.idleUntil(Duration.ofSeconds(10)) { shadowOf(view).reloadInvocations == 1 }
        assertEquals(1, shadowOf(view).reloadInvocations)
        // This time no error comes between started and finished, and the texts read in between lay
        // the screen out mid-load.
        view.webViewClient.onPageStarted(view, page, null)
        StartHarness.texts(started.onScreen)
        view.webViewClient.onPageFinished(view, page)
        StartHarness.idleUntil(Duration.ofSeconds(10)) {
            !StartHarness.texts(started.onScreen).contains("The cashier is not available")
        }
        val after = StartHarness.texts(started.onScreen)
        assertFalse("texts: $after", after.contains("The cashier is not available"))

        // The user withdraws on the page, signed in by the session's cookies.
        val cookies = CookieManager.getInstance().getCookie(page).orEmpty()
        val http = OkHttpClient()
        // Sends the cookies by hand as the web view would; the response's request URL is the final
        // one after any redirects, and the form posts there.
        val sessionPage = http.newCall(Request.Builder().url(page).header("Cookie", cookies).build())
            .execute().use { assertTrue(it.body!!.string().contains("<form")); it.request.url.toString() }
        val redirect = http.newCall(
            Request.Builder().url(sessionPage).post("""{"amount": 200}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
        assertEquals("exampleapp://payment/pending", redirect)
        view.webViewClient.shouldOverrideUrlLoading(view, request(redirect))
        // Closed means no web view is still attached, while the activity itself must keep running.
        val closed = StartHarness.idleUntil(Duration.ofSeconds(30)) {
            StartHarness.texts(started.onScreen)
            webViews(started.onScreen).none { it.isAttachedToWindow }
        }
        assertTrue(closed && !started.onScreen.isFinishing)
        assertEquals(300.0, synchronized(server.accounts) { session.account.available }, 0.0)
    }

    /**
     * Only the code and description are given, set as a refused connection would report them.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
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
