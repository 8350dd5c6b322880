/*
 * Controls URL loading inside a verification web page. It decides which URLs the web view loads
 * itself and which ones become app-link handling, forwarded URI events or close events.
 * shouldOverrideUrlLoading is the entry point. It latches documentSent once a URL under the
 * verification path ends in document-sent, and that flag decides whether a return to the base URL
 * is opened or ends the flow. Events are emitted inside runBlocking, which blocks the calling
 * thread until every current collector has received them.
 */
package verification.web

import android.net.Uri
import app.navigation2.AppLinkConsumer
import app.network2.NetworkConfigProvider
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import web.browser.DiscoveryBridgeContract

class VerificationUrlHandler(
    private val webBrowserNavigation: DiscoveryBridgeContract,
    private val appLinkConsumer: AppLinkConsumer,
    networkConfigProvider: NetworkConfigProvider,
) : VerificationHandler {

    /**
     * Once set to true it is never reset for this handler.
     */
    private var documentSent = false
    private val baseUrl: String = networkConfigProvider.baseUrl

    override val verificationUrl = "$baseUrl/verification"
    override val uriEvents = MutableSharedFlow<Uri>()
    override val closeEvents = MutableSharedFlow<Unit>()

    private fun openUri(uri: Uri): Boolean {
        // The close event is emitted before the link is handed to appLinkConsumer. Links the
        // consumer cannot handle are forwarded on uriEvents instead.
        if (appLinkConsumer.canHandle(uri)) {
            emitCloseEvent()
            appLinkConsumer.consume(uri)
        } else {
            runBlocking {
                uriEvents.emit(uri)
            }
        }
        return true
    }

    private fun handleUrl(url: String): Boolean {
        // Only the exact base URL, with or without a trailing slash, is handled here.
        if (!isBaseUrl(url)) {
            return false
        }
        if (documentSent) {
            val uri = Uri.parse(url)
            openUri(uri)
        } else {
            onVerificationClosed()
        }
        return true
    }

    private fun emitCloseEvent() {
        runBlocking {
            closeEvents.emit(Unit)
        }
    }

    private fun isDocumentSentUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return startsWithVerificationUrl(url) && uri.lastPathSegment == "document-sent"
    }

    private fun startsWithVerificationUrl(url: String): Boolean = url.startsWith(verificationUrl)

    private fun isBaseUrl(url: String): Boolean = url == baseUrl || url == "$baseUrl/"

    override fun shouldOverrideUrlLoading(url: String): Boolean {
        val uri = Uri.parse(url)

        // The flag is checked on every URL, so the first document-sent URL sets it and it then
        // stays true.
        if (!documentSent) documentSent = isDocumentSentUrl(url)

        // Returning false lets the web view load the URL. Example: before document-sent, a load of
        // baseUrl + "/" goes through onVerificationClosed and returns false.
        if (handleUrl(url)) {
            return false
        }

        // openUri always returns true, so any URL outside the verification path returns false here
        // after being consumed or emitted.
        if (!startsWithVerificationUrl(url) && openUri(uri)) {
            return false
        }

        return true
    }

    override fun onVerificationClosed() {
        // After document-sent, closing always emits a close event. Before it, the web history is
        // stepped back first, and close is emitted only when there is no history left.
        if (documentSent) {
            emitCloseEvent()
            return
        }

        when {
            webBrowserNavigation.canGoBack() -> {
                webBrowserNavigation.goBack()
            }
            else -> {
                emitCloseEvent()
            }
        }
    }
}
