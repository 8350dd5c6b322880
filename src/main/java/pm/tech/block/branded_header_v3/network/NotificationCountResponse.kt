/*
 * Wraps one integer count for kotlinx.serialization, visible only inside this module.
 */
package pm.tech.block.branded_header_v3.network

import kotlinx.serialization.Serializable

/**
 * Decoding fails if count is absent, because the property has no default.
 */
@Serializable
internal data class NotificationCountResponse(
    val count: Int
)
