/*
 * Renders text with several tappable substrings and reports which one was tapped by its index in
 * the sections list. Each section is matched to its first occurrence in fullText that does not
 * overlap a section placed before it. The resulting index and range pairs feed both the
 * AnnotatedString builder and the click callback. Ranges here are inclusive on both ends. A
 * section with no free occurrence gets no pair, so its index is never reported.
 */
package app.text

import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.theme3.AppTheme
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

@Composable
fun TextWithClickableSections(
    modifier: Modifier = Modifier,
    textWithClickableSections: TextDescription,
    onClick: (sectionIndex: Int) -> Unit,
    clickable: Boolean = true,
    textStyle: TextStyle = AppTheme.typography.body,
    color: Color = AppTheme.colors.primary,
    secondaryColor: Color = AppTheme.colors.secondary,
) {
    val style by remember(textStyle, color) { mutableStateOf(textStyle.copy(color = color)) }
    val secondaryStyle by remember(textStyle, secondaryColor) {
        mutableStateOf(
            textStyle.copy(
                color = secondaryColor,
            ),
        )
    }

    // Keyed on the full text and sections; ranges are computed once per text and section list.
    val clickableRange = remember(textWithClickableSections.fullText, textWithClickableSections.sections) {
        // Example: fullText "a or a" with sections ["a", "a"] yields [0 to 0..0, 1 to 5..5],
        // because the second search skips the already occupied first "a".
        findAllClickableRanges(textWithClickableSections)
    }
    val annotatedString = remember(
        textWithClickableSections.fullText,
        clickableRange,
        style,
        secondaryStyle,
    ) {
        buildAnnotatedTextSections(
            textWithClickableSections.fullText,
            clickableRange,
            style,
            secondaryStyle,
        )
    }

    val onClickCallback = remember(
        clickable,
        clickableRange,
        onClick,
    ) {
        { offset: Int ->
            if (clickable) {
                // Ranges never overlap, so at most one pair can contain the offset; taps on plain
                // text find none and are ignored.
                val sectionIndex = clickableRange
                    .firstNotNullOfOrNull { (index, range) ->
                        if (offset in range) index else null
                    }

                if (sectionIndex != null) {
                    onClick(sectionIndex)
                }
            }
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        onClick = onClickCallback,
    )
}

private fun findAllClickableRanges(textDescription: TextDescription): ImmutableList<Pair<Int, IntRange>> {
    val ranges = mutableListOf<Pair<Int, IntRange>>()
    val occupiedRanges = mutableListOf<IntRange>()

    // Sections are placed in list order, so an earlier section claims a shared occurrence and
    // later ones must search further along the text.
    textDescription.sections.forEachIndexed { index, section ->
        findSubstringRange(
            text = textDescription.fullText,
            substring = section.clickableSection,
            occupiedRanges = occupiedRanges,
        )?.let { range ->
            ranges.add(index to range)
            occupiedRanges.add(range)
        }
    }

    return ranges.toImmutableList()
}

private fun findSubstringRange(
    text: String,
    substring: String,
    occupiedRanges: List<IntRange>,
): IntRange? {
    var startIndex = 0
    // The bound stops the search once too few characters remain after startIndex for the substring
    // to fit.
    while (startIndex <= text.length - substring.length) {
        val start = text.indexOf(substring, startIndex)
        if (start == -1) return null

        val range = start until start + substring.length

        // check intersection with occupiedRanges
        val overlaps = range.overlapsAny(occupiedRanges)
        if (!overlaps) return range

        // Advancing by one rather than by the substring length lets a match that starts inside the
        // rejected occurrence still be tried.
        startIndex = start + 1
    }

    return null
}

private fun IntRange.overlapsAny(occupiedRanges: List<IntRange>): Boolean {
    return occupiedRanges.any { occupiedRange ->
        occupiedRange.overlaps(this)
    }
}

private fun IntRange.overlaps(other: IntRange): Boolean {
    // Inclusive test: 2..4 and 4..6 overlap because they share offset 4, while 2..4 and 5..6 do
    // not.
    return first <= other.endInclusive && other.first <= endInclusive
}

private fun buildAnnotatedTextSections(
    text: String,
    clickableRanges: ImmutableList<Pair<Int, IntRange>>,
    style: TextStyle,
    secondaryStyle: TextStyle,
): AnnotatedString {
    return buildAnnotatedString {
        // lastEnd is the index of the first character not yet appended; gap text is emitted only
        // when the next section starts after it.
        var lastEnd = 0
        for ((_, range) in clickableRanges.sortedBy { it.first }) {
            val clampedStart = range.first.coerceAtLeast(0)
            val clampedEnd = range.last.coerceAtMost(text.lastIndex)

            // plain text before section
            if (lastEnd < clampedStart) {
                withStyle(style = style.toSpanStyle()) {
                    append(text.substring(lastEnd, clampedStart))
                }
            }

            // clickable section
            val clickText = text.substring(clampedStart, clampedEnd + 1)
            val annotation = "clickable"
            // The section text is attached as a string annotation under the "clickable" tag, and
            // pop closes it after the styled span.
            pushStringAnnotation(tag = annotation, annotation = clickText)
            withStyle(style = secondaryStyle.toSpanStyle()) {
                append(clickText)
            }
            pop()

            lastEnd = clampedEnd + 1
        }

        // remaining plain text
        if (lastEnd < text.length) {
            withStyle(style = style.toSpanStyle()) {
                append(text.substring(lastEnd))
            }
        }
    }
}
