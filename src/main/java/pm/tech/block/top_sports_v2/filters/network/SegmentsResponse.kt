/*
 * Serializable segment with id, translation, enabled and active flags; the icon defaults to null
 * when the payload omits it.
 */
package pm.tech.block.top_sports_v2.filters.network

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

@Serializable
internal data class SegmentsResponse(
    val id: String,
    val translation: String,
    val isEnabled: Boolean,
    val isActive: Boolean,
    val icon: ImageConfig? = null,
)
