/*
 * Unit tests for VerificationUrlHandler with fake collaborators: a page whose back history the
 * test sets through history and whose navigateBack calls are counted, an app-link consumer that
 * claims only site.example, and a network config answering base everywhere. The handler's
 * closeEvents and uriEvents are collected from construction on Dispatchers.Unconfined, so
 * emissions are recorded without a dispatch and each test can assert right after the call that
 * caused them.
 */
package verification.web

import android.net.Uri
import app.navigation2.AppLinkConsumer
import app.network2.NetworkConfigProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import web.browser.DiscoveryBridgeContract

/** The verification page's link rules: its own steps, leaving it before and after the document is sent, other links. */
@RunWith(RobolectricTestRunner::class)
class VerificationUrlHandlerTest {
    private val base = "https://site.example"
    /**
     * What canNavigateBack reports; tests flip it between calls.
     */
    private var history = false
    private var wentBack = 0
    private val page = object : DiscoveryBridgeContract {
        override fun isOnBlankPage() = false
        override fun canNavigateBack() = history
        override fun navigateBack() { wentBack++ }
    }
    private val appLinks = object : AppLinkConsumer {
        override fun canHandle(uri: Uri?, shouldLog: Boolean) = uri?.host == "site.example"
        override fun handle(uri: Uri?) = Unit
        override fun consume(uri: Uri?) = Unit
    }
    private val config = object : NetworkConfigProvider {
        override fun getCurrentBaseUrl() = base
        override fun getAllKnownBaseUrls() = setOf(base)
        override fun getDeepLinkBaseUrl() = base
        override fun getAdditionalAppLinksUrls() = emptySet<String>()
        override fun getFileUploadUrl(fileName: String) = "$base/uploads/$fileName"
        override fun isKnownBaseUrl(baseUrl: String) = baseUrl == base
    }
    private val handler = VerificationUrlHandler(page, appLinks, config)
    /**
     * A list of Unit, so its size counts the close events.
     */
    private val closes = mutableListOf<Unit>()
    private val opened = mutableListOf<Uri>()

    init {
        CoroutineScope(Dispatchers.Unconfined).launch { handler.closeEvents.collect { closes += it } }
        CoroutineScope(Dispatchers.Unconfined).launch { handler.uriEvents.collect { opened += it } }
    }

    @Test
    fun leavingBeforeTheDocumentIsSentGoesBackThenCloses() {
        assertEquals("$base/verification", handler.verificationUrl)
        // A step inside the verification path gives true and neither goes back nor closes.
        assertTrue(handler.shouldOverrideUrlLoading("$base/verification/step-2"))
        history = true
        // Leaving for the base URL with history, before the document is sent, goes back once and
        // emits no close.
        assertFalse(handler.shouldOverrideUrlLoading("$base/"))
        assertEquals(1 to 0, wentBack to closes.size)
        history = false
        // Without history, closing emits one close and does not go back again.
        handler.onVerificationClosed()
        assertEquals(1 to 1, wentBack to closes.size)
        assertTrue(opened.isEmpty())
    }

    @Test
    fun onceTheDocumentIsSentLeavingAndTheBaseUrlClose() {
        // Reaching document-sent changes the later rules: closing now closes at once even with
        // history, as the 0 to 1 below shows.
        assertTrue(handler.shouldOverrideUrlLoading("$base/verification/document-sent"))
        history = true
        handler.onVerificationClosed()
        assertEquals(0 to 1, wentBack to closes.size)
        // After document-sent, navigating to the base URL also closes, so the count reaches 2,
        // still with no back.
        assertFalse(handler.shouldOverrideUrlLoading("$base/"))
        assertEquals(0 to 2, wentBack to closes.size)
        assertTrue(opened.isEmpty())
    }

    @Test
    fun appLinksCloseThePageAndOtherLinksOpenOutside() {
        // A host that appLinks does not claim gives false and is emitted on uriEvents to open
        // outside.
        assertFalse(handler.shouldOverrideUrlLoading("https://help.example/faq"))
        assertEquals(listOf(Uri.parse("https://help.example/faq")), opened)
        // A site.example link outside verification emits a close and opens nothing more.
        assertFalse(handler.shouldOverrideUrlLoading("$base/casino"))
        assertEquals(1, closes.size)
        assertEquals(1, opened.size)
    }
}
