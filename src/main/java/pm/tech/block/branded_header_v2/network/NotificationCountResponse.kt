/*
 * Wraps one integer count so kotlinx.serialization can encode and decode it.
 */
package pm.tech.block.branded_header_v2.network

import kotlinx.serialization.Serializable

@Serializable
data class NotificationCountResponse(
    val count: Int
)
