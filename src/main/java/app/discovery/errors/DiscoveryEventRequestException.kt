/*
 * Wraps an error discovery event request. Its message shows the payload's original JSON, or its id
 * when no JSON is present.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.event.DiscoveryEventRequest

internal class DiscoveryEventRequestException(
    private val payload: DiscoveryEventRequest.Error,
) : IllegalStateException() {
    override val message: String
        get() = "Error discovery event request received: \n ${payload.originalJson ?: payload.id}"
}
