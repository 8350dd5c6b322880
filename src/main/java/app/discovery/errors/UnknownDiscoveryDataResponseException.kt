/*
 * Reports an unrecognised discovery data response. Its message embeds the event's string form,
 * which is built on each read.
 */
package app.discovery.errors

import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponse

internal class UnknownDiscoveryDataResponseException(
    private val event: DiscoveryDataResponse.Unknown
) : IllegalStateException() {
    override val message: String
        get() = "Unknown discovery data response received: \n $event"
}
