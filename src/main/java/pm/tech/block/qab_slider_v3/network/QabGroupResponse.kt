package pm.tech.block.qab_slider_v3.network

import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig

/**
 * One group of quick-access buttons from api/v2/qabs. type names the look of the group
 * (Rounded, Square, Rectangle); an unknown name is left to the slider to map.
 */
@Serializable
data class QabGroupResponse(
    val id: String,
    val title: String = "",
    val type: String,
    val items: List<Item> = emptyList(),
) {
    @Serializable
    data class Item(
        val id: String,
        val title: String,
        val analyticsTitle: String = title,
        val icon: ImageConfig,
        val link: Link,
    )

    @Serializable
    data class Link(
        val url: String,
    )
}
