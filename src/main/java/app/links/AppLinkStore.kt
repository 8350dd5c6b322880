/*
 * Keeps at most one pending app link in a state flow and decides which links the app accepts.
 * handle stores a URI only if canHandle accepts it, replacing any earlier one. consume clears the
 * stored link only when the given URI equals it, so an outdated consume leaves a newer link in
 * place. canHandle compares the URI's host with the hosts of the configured base URLs.
 */
package app.links

import android.net.Uri
import app.logging.ExceptionLogger
import app.navigation2.AppLinkConsumer
import applinks.AppLinkManager
import kotlinx.coroutines.flow.MutableStateFlow

internal class AppLinkStore internal constructor(
    private val logger: ExceptionLogger,
    private val appLinkDependencies: AppLinkDependencies,
) : AppLinkConsumer, AppLinkManager {

    private val pendingLink: MutableStateFlow<Uri?> = MutableStateFlow(null)

    override fun handle(uri: Uri?) {
        if (!canHandle(uri)) return
        pendingLink.value = uri
    }

    override fun consume(uri: Uri?) {
        if (uri == null) return
        if (pendingLink.value == uri) {
            pendingLink.value = null
        }
    }

    override fun canHandle(uri: Uri?, shouldLog: Boolean): Boolean {
        if (uri == null) return false
        val uriHost = uri.host
        // The base URLs are fetched again on every check; an empty list means no link is accepted.
        val canBeConsumed = appLinkDependencies.availableBaseUrls.invoke().any {
            val availabilityBaseLinkUri = Uri.parse(it)
            availabilityBaseLinkUri.host == uriHost
        }

        if (shouldLog) {
            logger.logMessage(
                "Check app link for consuming - $uri\nCanBeConsumed - $canBeConsumed"
            )
        }
        return canBeConsumed
    }

    /**
     * The mutable flow itself is returned, so callers can also write to it.
     */
    override fun getPendingLink(): MutableStateFlow<Uri?> = pendingLink
}
