/*
 * Reports an unrecognised discovery notification request. Its message shows the payload's original
 * JSON, falling back to the payload id when no JSON is present.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.notification.DiscoveryNotificationRequest

internal class UnknownDiscoveryNotificationRequestException(
    private val payload: DiscoveryNotificationRequest.Unknown,
) : IllegalStateException() {
    override val message: String
        get() = "Unknown discovery notification request received: \n ${payload.originalJson ?: payload.id}"
}
