/*
 * Describes one segment decoded by kotlinx.serialization; icon defaults to null, so JSON without
 * it still decodes.
 */
package pm.tech.block.subs.sport_filters_v2.network

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

@Serializable
data class SegmentsResponse(
    val id: String,
    val translation: String,
    val isEnabled: Boolean,
    val isActive: Boolean,
    val icon: ImageConfig? = null
)
