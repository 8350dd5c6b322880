/*
 * Serializable init request pairing a type string with a named detail.
 */
package pm.tech.block.games_regular.discovery.beans.init

import kotlinx.serialization.Serializable

@Serializable
data class DiscoveryRequestInit(
    private val type: String,
    val detail: Detail,
) {

    @Serializable
    data class Detail(val name: String)
}
