/*
 * Reports an unrecognised discovery modal request. Its message shows the payload's original JSON,
 * or its id when no JSON is present.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.modal.DiscoveryModalRequest

internal class UnknownDiscoveryModalRequestException(
    private val payload: DiscoveryModalRequest.Unknown,
) : IllegalStateException() {
    override val message: String
        get() = "Unknown discovery modal request received: \n ${payload.originalJson ?: payload.id}"
}
