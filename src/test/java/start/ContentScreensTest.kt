package start

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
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
import org.robolectric.shadows.ShadowActivity

/**
 * Headers, banners, quick access and web pages from the start, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class ContentScreensTest {

    /** The home screen's welcome image, with its close button, from the stand-in's config. */
    @Test
    fun homeScreenShowsTheWelcomeImage() {
        val activity = StartHarness.start().onScreen
        assertTrue(
            "no welcome image on screen; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { hasTag(activity, "close_icon") },
        )
    }

    /** The home screen's banner opens its link: the casino lobby. */
    @Test
    fun homeBannerOpensItsLink() {
        val activity = StartHarness.start().onScreen
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Welcome" in StartHarness.texts(activity) })
        // The banner is a picture: the last clickable node before the welcome text.
        val nodes = StartHarness.nodes(activity)
        val welcome = nodes.indexOfFirst { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "Welcome" } == true }
        val banner = nodes.subList(0, welcome).last { it.config.getOrNull(SemanticsActions.OnClick) != null }
        checkNotNull(banner.config[SemanticsActions.OnClick].action)()
        assertTrue(
            "the casino lobby did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "All providers" in StartHarness.texts(activity) },
        )
    }

    /** The home screen's clickable text: its tagged part opens the log-in form. */
    @Test
    fun clickableTextOpensItsLink() {
        val activity = StartHarness.start().onScreen
        val text = "Already have an account? Log in"
        assertTrue(StartHarness.idleUntil(TIMEOUT) { text in StartHarness.texts(activity) })
        val node = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == text } == true }
        val layouts = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layouts)
        val box = layouts.first().getBoundingBox(text.indexOf("Log in") + 1)
        val x = node.positionInWindow.x + box.center.x
        val y = node.positionInWindow.y + box.center.y
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { action ->
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))
            StartHarness.idleUntil(Duration.ofMillis(50)) { false }
        }
        assertTrue(
            "the log-in form did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Forgot password?" in StartHarness.texts(activity) },
        )
    }

    /**
     * The home screen's quick-access buttons: the first opens the casino providers list, under
     * its regular header.
     */
    @Test
    fun quickAccessButtonOpensItsScreen() {
        val activity = StartHarness.start().onScreen
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Welcome" in StartHarness.texts(activity) })
        // The buttons are the home screen's last block: scroll the screen's list to its end.
        val list = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 1 }
        list.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "All games providers" in StartHarness.texts(activity) })
        StartHarness.click(activity, "All games providers")
        assertTrue(
            "the providers list did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Livewire" in StartHarness.texts(activity) },
        )
        // The list's regular header, with the title its config gives.
        assertTrue("Providers" in StartHarness.texts(activity))
    }

    /** A guest's branded header on the home screen: its "Sign up" button opens the sign-up form. */
    @Test
    fun guestHeaderOpensSignUp() {
        val activity = StartHarness.start().onScreen
        assertTrue(
            "no branded header; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { hasTag(activity, "branded_header_v2") && "Sign up" in StartHarness.texts(activity) },
        )
        StartHarness.click(activity, "Sign up")
        assertTrue(
            "the sign-up form did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Create an account" in StartHarness.texts(activity) },
        )
    }

    /** The home screen's banner slider: the first banner's button opens its screen. */
    @Test
    fun bannerSliderButtonOpensItsScreen() {
        val activity = StartHarness.start().onScreen
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Welcome" in StartHarness.texts(activity) })
        val list = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 1 }
        // The slider is near the end of the home screen: scroll the screen's list to its end.
        list.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        assertTrue(
            "no banner slider; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "See providers" in StartHarness.texts(activity) },
        )
        assertTrue("Games from every provider" in StartHarness.texts(activity))
        StartHarness.click(activity, "See providers")
        assertTrue(
            "the providers list did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Livewire" in StartHarness.texts(activity) },
        )
    }

    /** A tap on the slider's banner itself runs the banner's own action: the casino lobby. */
    @Test
    fun bannerSliderBannerOpensItsTarget() {
        val activity = StartHarness.start().onScreen
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Welcome" in StartHarness.texts(activity) })
        val list = StartHarness.nodes(activity).first { it.config.getOrNull(SemanticsProperties.CollectionInfo)?.columnCount == 1 }
        list.config[SemanticsActions.ScrollBy].action!!(0f, 10_000f)
        assertTrue(StartHarness.idleUntil(TIMEOUT) { "Games from every provider" in StartHarness.texts(activity) })
        StartHarness.click(activity, "Games from every provider")
        assertTrue(
            "the casino lobby did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "All providers" in StartHarness.texts(activity) },
        )
    }

    /** A guest on My bets sees access restricted; its "Log in" opens the log-in form. */
    @Test
    fun guestSeesAccessRestrictedAndLogsIn() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl.trimEnd('/') + "/my-bets")).onScreen
        assertTrue(
            "no access restricted block; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Log in to see your bets." in StartHarness.texts(activity) },
        )
        assertTrue("Sign up" in StartHarness.texts(activity))
        StartHarness.click(activity, "Log in")
        assertTrue(
            "the log-in form did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "Forgot password?" in StartHarness.texts(activity) },
        )
    }

    /**
     * A web page (`/terms`): the block loads the config's page, flagged as opened in the app; a
     * link elsewhere loads in the page, one that the app knows (`/casino`) closes the page and
     * opens in the app.
     */
    @Test
    fun webPageLoadsAndOpensAppLinksInTheApp() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "terms")).onScreen
        var page: WebView? = null
        StartHarness.idleUntil(TIMEOUT) {
            StartHarness.texts(activity) // lays the screen out
            page = CashierScreens.webViews(activity).firstOrNull { shadowOf(it).lastLoadedUrl != null }
            page != null
        }
        val view = checkNotNull(page) { "no web page; texts: ${StartHarness.texts(activity)}" }
        assertEquals(StartHarness.baseUrl + "static/terms.html?isNativeRegtel=true", shadowOf(view).lastLoadedUrl)
        assertTrue("Terms and conditions" in StartHarness.texts(activity))
        // A link elsewhere opens in the same web view, its query kept and the flag added to it.
        view.webViewClient.shouldOverrideUrlLoading(view, CashierScreens.request("https://help.example/faq?lang=en"))
        assertTrue(StartHarness.idleUntil(TIMEOUT) { shadowOf(view).lastLoadedUrl == "https://help.example/faq?lang=en&isNativeRegtel=true" })
        view.webViewClient.shouldOverrideUrlLoading(view, CashierScreens.request(StartHarness.baseUrl + "casino"))
        assertTrue(
            "the casino lobby did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "All providers" in StartHarness.texts(activity) },
        )
    }

    /** A link with a fragment loads in the web page with the flag in its query, before the fragment. */
    @Test
    fun webPageFlagsALinkWithAFragment() {
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "terms")).onScreen
        val view = page(activity)
        view.webViewClient.shouldOverrideUrlLoading(view, CashierScreens.request("https://help.example/faq?lang=en#contact"))
        assertTrue(StartHarness.idleUntil(TIMEOUT) { shadowOf(view).lastLoadedUrl == "https://help.example/faq?lang=en&isNativeRegtel=true#contact" })
    }

    /**
     * Signed in, the missions web page (`/missions`, smartico_web_screen, webViewRegularV2) loads
     * its config's page relative to the stand-in's base URL; a link to one of the app's pages opens
     * in the app.
     */
    @Test
    fun webPageV2LoadsItsRelativeLink() {
        val session = StartHarness.startStandIn().accounts.signUp("+255712000079", "secret79", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "missions")).onScreen
        val view = page(activity)
        assertEquals(StartHarness.baseUrl + "static/missions.html?isNativeRegtel=true", shadowOf(view).lastLoadedUrl)
        // The page is signed in by the session's cookies.
        var cookies = ""
        StartHarness.idleUntil(TIMEOUT) {
            cookies = CookieManager.getInstance().getCookie(shadowOf(view).lastLoadedUrl).orEmpty()
            "apg_at=${session.accessToken}" in cookies
        }
        assertTrue(cookies, "apg_at=${session.accessToken}" in cookies)
        assertTrue("Missions" in StartHarness.texts(activity))
        view.webViewClient.shouldOverrideUrlLoading(view, CashierScreens.request(StartHarness.baseUrl + "casino"))
        assertTrue(
            "the casino lobby did not open; texts: ${StartHarness.texts(activity)}",
            StartHarness.idleUntil(TIMEOUT) { "All providers" in StartHarness.texts(activity) },
        )
    }

    /**
     * Signed in, the verification page (`/kyc`, kyc_web_screen, kycWeb) loads the stand-in's
     * upload form; its file input opens the document picker, a cancelled pick answers the page with
     * no file and a picked document goes back to the page; the form's next step loads in the page.
     */
    @Test
    fun verificationPageTakesTheDocumentPickedInThePicker() {
        val session = StartHarness.startStandIn().accounts.signUp("+255712000080", "secret80", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "kyc")).onScreen
        val view = page(activity)
        assertTrue(shadowOf(view).lastLoadedUrl!!.endsWith("/verification"))
        // Robolectric's web view runs no page: the test makes the request that the form's file input makes.
        val picked = mutableListOf<List<Uri>>()
        val input = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*", "application/pdf")
            override fun isCaptureEnabled() = false
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)
        }
        val document = Uri.parse("content://com.example.documents/document/id-card.png")
        for (result in listOf(null, Intent().setData(document))) {
            checkNotNull(view.webChromeClient).onShowFileChooser(view, { picked += it.toList() }, input)
            var request: ShadowActivity.IntentForResult? = null
            assertTrue("no document picker", StartHarness.idleUntil(TIMEOUT) {
                StartHarness.texts(activity)
                request = shadowOf(activity).nextStartedActivityForResult
                request != null
            })
            val chooser = request!!.intent
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.action)
            shadowOf(activity).receiveResult(chooser, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        }
        assertTrue(StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity); picked.size == 2 })
        assertEquals(listOf(emptyList(), listOf(document)), picked)
        val sent = shadowOf(view).lastLoadedUrl!! + "/document-sent?name=id-card.png"
        view.webViewClient.shouldOverrideUrlLoading(view, CashierScreens.request(sent))
        assertTrue(StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity); shadowOf(view).lastLoadedUrl == sent })
    }

    /**
     * Signed in, a verification page that fails to load is loaded once more by itself; failing
     * again, it shows the block's error texts, whose "Try again" loads it again.
     */
    @Test
    fun verificationPageThatFailsToLoadShowsItsErrorAndTriesAgain() {
        val session = StartHarness.startStandIn().accounts.signUp("+255712000197", "secret97", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "kyc")).onScreen
        val view = page(activity)
        val url = shadowOf(view).lastLoadedUrl!!
        val fail = {
            view.webViewClient.onPageStarted(view, url, null)
            view.webViewClient.onReceivedError(view, CashierScreens.request(url), object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_CONNECT
                override fun getDescription(): CharSequence = "net::ERR_CONNECTION_REFUSED"
            })
            view.webViewClient.onPageFinished(view, url)
        }
        fail()
        assertTrue(StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity); shadowOf(view).reloadInvocations == 1 })
        fail()
        StartHarness.assertShows(activity, "The verification page could not be loaded.", TIMEOUT)
        StartHarness.click(activity, "Try again")
        assertTrue(StartHarness.idleUntil(TIMEOUT) { StartHarness.texts(activity); shadowOf(view).reloadInvocations == 2 })
    }

    /**
     * The web service's header (abaHeader, `/services/live-casino`): the page's title and buttons
     * reach it through the aba block, and a press on the page's own button goes back to the page.
     */
    @Test
    fun webServiceHeaderShowsThePageToolbarAndAnswersItsButton() {
        val activity = StartHarness.start(link = StartHarness.link("/services/live-casino")).onScreen
        var page: WebView? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            StartHarness.texts(activity)
            page = CashierScreens.webViews(activity).firstOrNull { shadowOf(it).getJavascriptInterface("live-casino") != null }
            page != null
        }
        val view = checkNotNull(page) { "no service page; texts: ${StartHarness.texts(activity)}" }
        val bridge = shadowOf(view).getJavascriptInterface("live-casino")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge,
            """{"type":"event","id":"change:page:rules","scope":"live-casino","payload":{"title":"Table rules",""" +
                """"primary":{"title":"Rules","callback":{"payload":{"button":"open-rules"}}},""" +
                """"secondary":{"title":"Back","callback":{"payload":{"button":"back-click"}}}}}""")
        StartHarness.assertShows(activity, "Table rules", TIMEOUT)
        StartHarness.click(activity, "Rules")
        assertTrue(
            "the page got no answer: ${shadowOf(view).lastEvaluatedJavascript}",
            StartHarness.idleUntil(TIMEOUT) { shadowOf(view).lastEvaluatedJavascript?.contains("open-rules") == true },
        )
    }

    /**
     * Signed in, the web service's branded header (abaHeaderBrandedV2) shows the account's balance;
     * once the page has a page to go back to, the header's back button goes back in the page.
     */
    @Test
    fun signedInWebServiceHeaderShowsTheBalanceAndGoesBackInThePage() {
        val session = StartHarness.startStandIn().accounts.signUp("+255712000081", "secret81", "TZS", "en", agreementAccepted = true, signUpData = emptyMap())
        session.account.available = 310.0
        StartHarness.keepSession(session)
        val activity = StartHarness.start(link = StartHarness.link("/services/live-casino")).onScreen
        var page: WebView? = null
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            page = CashierScreens.webViews(activity).firstOrNull { shadowOf(it).getJavascriptInterface("live-casino") != null }
            StartHarness.texts(activity).any { "310" in it } && page != null
        }
        val view = checkNotNull(page) { "no service page; texts: ${StartHarness.texts(activity)}" }
        assertTrue("texts: ${StartHarness.texts(activity)}", StartHarness.texts(activity).any { "310" in it })
        val bridge = shadowOf(view).getJavascriptInterface("live-casino")
        bridge.javaClass.getMethod("postMessage", String::class.java).invoke(bridge,
            """{"type":"event","id":"change:page:table","scope":"live-casino","payload":{"title":"Table",""" +
                """"secondary":{"title":"Back","callback":{"payload":{"button":"back-click"}}}}}""")
        assertTrue(StartHarness.idleUntil(TIMEOUT) { hasTag(activity, "branded_header_v2_nav_back_button") })
        val back = checkNotNull(StartHarness.tagged(activity, "branded_header_v2_nav_back_button"))
        checkNotNull(back.config[SemanticsActions.OnClick].action)()
        assertTrue(
            "the page got no answer: ${shadowOf(view).lastEvaluatedJavascript}",
            StartHarness.idleUntil(TIMEOUT) { shadowOf(view).lastEvaluatedJavascript?.contains("back-click") == true },
        )
    }

    @After
    fun finishThisStart() = StartHarness.finishActivities()

    private fun page(activity: Activity): WebView {
        var page: WebView? = null
        StartHarness.idleUntil(TIMEOUT) {
            StartHarness.texts(activity)
            page = CashierScreens.webViews(activity).firstOrNull { shadowOf(it).lastLoadedUrl != null }
            page != null
        }
        return checkNotNull(page) { "no web page; texts: ${StartHarness.texts(activity)}" }
    }

    private fun hasTag(activity: Activity, tag: String) =
        StartHarness.tagged(activity, tag) != null

    companion object {
        private val TIMEOUT: Duration = Duration.ofSeconds(30)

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
