package app.text

import androidx.compose.runtime.Immutable
import kotlinx.collections.immutable.ImmutableList

/**
 * A text with parts that can be clicked: each section names the substring of [fullText] that
 * reacts to clicks, and clicks report the section's index in [sections].
 */
@Immutable
data class TextDescription(
    val fullText: String,
    val sections: ImmutableList<ClickableSection>,
) {
    @Immutable
    data class ClickableSection(val clickableSection: String)
}

/** The text that [TextWithClickableSections] draws, under the name some views give it. */
typealias TextWithClickableSections = TextDescription
