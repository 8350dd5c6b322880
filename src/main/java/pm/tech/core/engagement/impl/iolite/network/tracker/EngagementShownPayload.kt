/*
 * Request body for an impression event, serialized with only the id.
 */
package pm.tech.core.engagement.impl.iolite.network.tracker

import kotlinx.serialization.Serializable

@Serializable
data class EngagementShownPayload(
    private val id: Long,
)
