/*
 * Maps a ClickableTextConfig to TextWithClickableTags, keeping its text and pairing each link's
 * tag with its URL value in an immutable list.
 */
package app.text

import kotlinx.collections.immutable.toImmutableList
import pm.tech.core.sdui.config.properties.ClickableTextConfig

fun ClickableTextConfig.toTaggedText(): TextWithClickableTags = TextWithClickableTags(
    fullText = text,
    links = links.map { linkConfig ->
        TextWithClickableTags.TagLink(
            tag = linkConfig.tag,
            link = linkConfig.url.value,
        )
    }.toImmutableList(),
)
