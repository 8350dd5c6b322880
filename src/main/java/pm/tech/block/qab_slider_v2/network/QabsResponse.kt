package pm.tech.block.qab_slider_v2.network

import kotlinx.serialization.Serializable
import pm.tech.block.qab_slider_v3.network.QabGroupResponse

/**
 * The quick-access buttons of api/v1/qabs: one list, each item as in a v2 group.
 */
@Serializable
data class QabsResponse(
    val items: List<QabGroupResponse.Item> = emptyList(),
)
