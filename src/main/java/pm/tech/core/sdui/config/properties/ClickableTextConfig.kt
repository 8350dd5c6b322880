package pm.tech.core.sdui.config.properties

import kotlinx.serialization.Serializable

/**
 * A text in which each tag marks a part that opens its link.
 */
@Serializable
data class ClickableTextConfig(
    val text: String,
    val links: List<TagLink> = emptyList(),
) {
    @Serializable
    data class TagLink(
        val tag: String,
        val url: Url,
    )

    @Serializable
    @JvmInline
    value class Url(val value: String)
}
