/*
 * Reports an unrecognised discovery event request. Its message shows the payload's original JSON,
 * or its id when no JSON is present.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

internal class UnknownDiscoveryEventRequestException(
    private val payload: DiscoveryEventRequest.Unknown,
) : IllegalStateException() {
    override val message: String
        get() = "Unknown discovery event request received: \n ${payload.originalJson ?: payload.id}"
}
