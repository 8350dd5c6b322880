/*
 * Discovery request payload in which only type is required, while id and scope stay null when left
 * out.
 */
package pm.tech.block.games_regular.discovery.beans.common

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveryRequest(
    val type: DiscoveryRequestEventType,

    val id: String? = null,

    val scope: String? = null
)
