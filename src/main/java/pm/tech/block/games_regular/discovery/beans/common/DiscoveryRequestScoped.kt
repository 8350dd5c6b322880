/*
 * A discovery request in which id and scope are both required, with the id encoded through
 * DiscoveryDataResponseIdSerializer.
 */
package pm.tech.block.games_regular.discovery.beans.common

import kotlinx.serialization.Serializable
import pm.tech.block.games_regular.discovery.beans.data.DiscoveryDataResponseId
import serialization.DiscoveryDataResponseIdSerializer

@Serializable
data class DiscoveryRequestScoped(
    val type: DiscoveryRequestEventType,

    @Serializable(DiscoveryDataResponseIdSerializer::class) val id: DiscoveryDataResponseId,

    val scope: String
)
