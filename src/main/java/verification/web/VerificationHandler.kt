package verification.web

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import web.browser.DiscoveryBridgeContract

/**
 * The verification page's links: [shouldOverrideUrlLoading] is true for the page's own steps (to
 * load in the page) and false for a link it handled (an app link, an outside [uriEvents] link, or
 * leaving); [closeEvents] asks to close the page.
 */
interface VerificationHandler {
    val verificationUrl: String
    val uriEvents: Flow<Uri>
    val closeEvents: Flow<Unit>

    fun shouldOverrideUrlLoading(url: String): Boolean

    fun onVerificationClosed()
}

/** The page's history, under the names the handler uses (the blank page does not count). */
internal fun DiscoveryBridgeContract.canGoBack(): Boolean = canNavigateBack()

internal fun DiscoveryBridgeContract.goBack() = navigateBack()
