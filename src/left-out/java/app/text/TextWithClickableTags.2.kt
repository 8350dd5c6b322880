package app.text

import u9.c_2

data class TextWithClickableTags(
    val fullText: String,
    val links: c_2
) {
    /**
     * Pairs one tag string with the link string it maps to.
     */
    data class TagLink(
        val tag: String,
        val link: String
    )
}
