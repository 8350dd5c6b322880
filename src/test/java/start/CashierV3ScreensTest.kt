package start

import android.net.Uri
import android.webkit.CookieManager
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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.CashierScreens.logIn
import start.CashierScreens.request
import start.CashierScreens.server
import start.CashierScreens.webViews

/**
 * Deposit through the site's own cashier (CashierV3) from the start: the link opens the screen,
 * its web view loads the site's cashier page signed in by the session's cookies, the user pays
 * there, and the page's return link closes the screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierV3ScreensTest {

    @Test
    fun depositThroughTheSiteCashierSignedInByCookies() {
        StartHarness.logToFile()
        val session = logIn("+255712000043")
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "deposit-v3"))
        var link: String? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            StartHarness.texts(started.onScreen)
            link = webViews(started.onScreen).firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl }
            link != null
        }
        val page = checkNotNull(link) { "no cashier page; texts: ${StartHarness.texts(started.onScreen)}" }
        assertEquals(StartHarness.baseUrl + "cashier-v3/deposit", page)
        val cookies = CookieManager.getInstance().getCookie(page).orEmpty()
        assertTrue(cookies, cookies.contains("apg_at=${session.accessToken}"))

        // The site's page, as the web view loads it with its cookies, then the user pays there.
        val client = OkHttpClient()
        val sessionPage = client.newCall(Request.Builder().url(page).header("Cookie", cookies).build())
            .execute().use { assertTrue(it.body!!.string().contains("<form")); it.request.url.toString() }
        val redirect = client.newCall(
            Request.Builder().url(sessionPage).post("""{"amount": 300}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
        assertEquals("exampleapp://payment/success", redirect)
        val webView = webViews(started.onScreen).first { shadowOf(it).lastLoadedUrl == page }
        webView.webViewClient.shouldOverrideUrlLoading(webView, request(redirect))

        // The return link closes the cashier screen, not the app.
        var texts = emptyList<String>()
        val closed = StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            webViews(started.onScreen).none { it.isAttachedToWindow }
        }
        assertTrue("texts: $texts", closed && !started.onScreen.isFinishing)
        assertEquals(300.0, synchronized(server.accounts) { session.account.available }, 0.0)
        // The balance the menu fetches is the new one, and the tabs' headers show it.
        StartHarness.click(started.onScreen, "Menu")
        assertTrue("texts: ${StartHarness.texts(started.onScreen)}", StartHarness.idleUntil(Duration.ofSeconds(30)) {
            StartHarness.texts(started.onScreen).any { "300" in it }
        })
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
