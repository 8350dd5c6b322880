/*
 * Pairs a text with a section and checks that the section occurs in it.
 */
package app.text

data class TextWithClickableSection(val fullText: String, val clickableSection: String) {
    fun containsClickableSection(): Boolean {
        return fullText.contains(clickableSection)
    }
}
