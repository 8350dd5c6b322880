/*
 * Reports an unrecognised discovery update request. Its message shows the payload's original JSON,
 * falling back to its id when no JSON is present.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.update.DiscoveryUpdateRequest

internal class UnknownDiscoveryUpdateRequestException(
    private val payload: DiscoveryUpdateRequest.Unknown,
) : IllegalStateException() {
    override val message: String
        get() = "Unknown discovery update request received: \n ${payload.originalJson ?: payload.id}"
}
