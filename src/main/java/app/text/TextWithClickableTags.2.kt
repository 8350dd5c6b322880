/*
 * Holds a text together with a list of tag-to-link pairs.
 */
package app.text

import kotlinx.collections.immutable.ImmutableList

data class TextWithClickableTags(
    val fullText: String,
    val links: ImmutableList<TagLink>
) {
    data class TagLink(
        val tag: String,
        val link: String
    )
}
