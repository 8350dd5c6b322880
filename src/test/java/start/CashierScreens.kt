package start

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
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
import stubs.backend.Session

/** What the cashier start tests share: an account, the cashier page and what the user does on it. */
object CashierScreens {
    val server get() = StartHarness.startStandIn()

    /** Opens a session for a new account and stores its tokens where the app keeps them. */
    fun logIn(phone: String, signUpData: Map<String, String> = emptyMap()): Session {
        val session = server.accounts.signUp(phone, "secret1", "TZS", "en", true, signUpData)
        StartHarness.keepSession(session)
        return session
    }

    fun cashierLink(session: Session, kind: String = "deposit") = OkHttpClient().newCall(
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
    fun payOnThePage(activity: Activity, kind: String, amount: Double): String {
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

    fun awaitText(activity: Activity, text: String): List<String> {
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(activity)
            texts.contains(text)
        }
        return texts
    }

    fun webViews(activity: Activity): List<WebView> {
        val found = mutableListOf<WebView>()
        fun walk(view: View) {
            if (view is WebView) found += view
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return found
    }

    /** The page's navigation to [url], as the web view reports it to its client. */
    fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }


    fun startStandIn() {
        StartHarness.startStandIn()
    }

    fun stopStandIn() {
        StartHarness.stopStandIn()
        listOf("sDelegatedInstance", "sDefaultInstance").forEach { name ->
            androidx.work.impl.WorkManagerImpl::class.java.getDeclaredField(name).apply {
                isAccessible = true
                set(null, null)
            }
        }
    }
}
