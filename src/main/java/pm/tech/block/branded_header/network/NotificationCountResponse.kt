/*
 * Serializable body that carries a notification count under the JSON key "count".
 */
package pm.tech.block.branded_header.network

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NotificationCountResponse(
    @SerialName("count")
    val count: Int,
)
