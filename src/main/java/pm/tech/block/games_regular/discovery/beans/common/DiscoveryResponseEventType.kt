/*
 * Response event kinds, matched on the wire by the names set in SerialName rather than by constant
 * name.
 */
package pm.tech.block.games_regular.discovery.beans.common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DiscoveryResponseEventType {
    @SerialName("event")
    EVENT,

    /**
     * An incoming value must equal this string exactly, or decoding fails.
     */
    @SerialName("request:data")
    REQUEST_DATA
}
