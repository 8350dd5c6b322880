package start

import account.session.SharedPreferencesAuthStorage
import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import app.platform.AppPreferences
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
import pm.tech.core.account.data.auth.AuthTokens
import stubs.backend.Session

/**
 * The cashier jobs from the start: the deposit and withdraw links open the cashier screens, whose
 * web view loads the cashier page the stand-in gave; the user pays on the page, the page opens the
 * app's outcome link, and the app shows the outcome. A welcome bonus shows in the payment history
 * with its details.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class CashierScreensTest {

    @Test
    fun depositThroughTheCashierPage() {
        StartHarness.logToFile()
        val session = logIn("+255712000041")
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "deposit"))
        // The page is a form that posts the amount; its answer opens the app's success link.
        val html = payOnThePage(started.onScreen, "deposit", 300.0)
        assertTrue(html, html.contains("<form") && html.contains("Deposit"))

        val texts = awaitText(started.onScreen, "Payment successful")
        assertTrue("texts: $texts", texts.contains("Payment successful"))
        assertEquals(300.0, synchronized(server.accounts) { session.account.available }, 0.0)
    }

    @Test
    fun withdrawalThroughTheCashierPageIsPending() {
        StartHarness.logToFile()
        val session = logIn("+255712000042")
        synchronized(server.accounts) { session.account.available = 500.0 }
        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "withdraw"))
        payOnThePage(started.onScreen, "withdrawal", 120.0)

        // The cashier holds a withdrawal: the page opens the app's pending link.
        val texts = awaitText(started.onScreen, "Payment pending")
        assertTrue("texts: $texts", texts.contains("Payment pending"))
        synchronized(server.accounts) {
            assertEquals(380.0, session.account.available, 0.0)
            assertEquals(120.0, session.account.pendingWithdraw, 0.0)
        }
    }

    @Test
    fun welcomeBonusDetailsFromThePaymentHistory() {
        StartHarness.logToFile()
        // An account that chose a bonus at sign-up earns one with its first deposit.
        val session = logIn("+255712000043", mapOf("nnBonus" to "welcome"))
        val link = cashierLink(session)
        val redirect = OkHttpClient().newCall(
            Request.Builder().url(link).post("""{"amount": 80}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
        assertEquals("app://ok", redirect)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "payment-history"))
        awaitText(started.onScreen, "Bonus")
        StartHarness.click(started.onScreen, "Bonus")
        val texts = awaitText(started.onScreen, "Welcome bonus")
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "bonus_details.png"))
        assertTrue("texts: $texts", texts.contains("Welcome bonus") && texts.any { it.startsWith("80.00") })
    }

    /** Finishes this start's activities while the sandbox still has its display. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private val server get() = StartHarness.startStandIn()

        /** Opens a session for a new account and stores its tokens where the app keeps them. */
        private fun logIn(phone: String, signUpData: Map<String, String> = emptyMap()): Session {
            val session = server.accounts.signUp(phone, "secret1", "TZS", "en", true, signUpData)
            SharedPreferencesAuthStorage(AppPreferences(ApplicationProvider.getApplicationContext()), Json)
                .saveTokens(AuthTokens(session.token, session.accessToken, session.refreshToken))
            return session
        }

        private fun cashierLink(session: Session, kind: String = "deposit") = OkHttpClient().newCall(
            Request.Builder()
                .url("${StartHarness.baseUrl}api/platform/gw/wallet/cashier/$kind/url?success_url=app://ok&fail_url=app://fail")
                .header("X-Access-Token", session.accessToken)
                .header("Authorization", "Bearer ${session.token}")
                .build(),
        ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("URL").jsonPrimitive.content }

        /**
         * What the user does on the cashier page the screen's web view loaded: pays [amount] there.
         * The page then opens the link the cashier answered with, which the web view hands to its
         * client. Returns the page.
         */
        private fun payOnThePage(activity: Activity, kind: String, amount: Double): String {
            var webView: WebView? = null
            StartHarness.idleUntil(Duration.ofSeconds(60)) {
                StartHarness.texts(activity) // lays the screen out, as a frame on a device does
                webView = webViews(activity).firstOrNull { shadowOf(it).lastLoadedUrl != null }
                webView != null
            }
            val page = checkNotNull(webView) { "no cashier page; texts: ${StartHarness.texts(activity)}" }
            val link = shadowOf(page).lastLoadedUrl
            assertTrue(link, link.startsWith(StartHarness.baseUrl + "cashier/$kind/"))
            val client = OkHttpClient()
            val html = client.newCall(Request.Builder().url(link).build()).execute().use { it.body!!.string() }
            val redirect = client.newCall(
                Request.Builder().url(link).post("""{"amount": $amount}""".toRequestBody("application/json".toMediaType())).build(),
            ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
            page.webViewClient.shouldOverrideUrlLoading(page, request(redirect))
            return html
        }

        private fun awaitText(activity: Activity, text: String): List<String> {
            var texts = emptyList<String>()
            StartHarness.idleUntil(Duration.ofSeconds(30)) {
                texts = StartHarness.texts(activity)
                texts.contains(text)
            }
            return texts
        }

        private fun webViews(activity: Activity): List<WebView> {
            val found = mutableListOf<WebView>()
            fun walk(view: View) {
                if (view is WebView) found += view
                if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
            }
            walk(activity.window.decorView)
            return found
        }

        /** The page's navigation to [url], as the web view reports it to its client. */
        private fun request(url: String) = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            forgetWorkManager()
        }

        private fun forgetWorkManager() {
            listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
                androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                    isAccessible = true
                    set(null, null)
                }
            }
        }
    }
}
