/*
 * Renders text in which one substring is drawn in a secondary color and responds to taps, using
 * Compose's ClickableText. The section's range is found once for each text and section pair. That
 * one range drives both the three-piece AnnotatedString and the tap check, and both treat its last
 * value as an exclusive end.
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
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import app.theme3.AppTheme

@Composable
fun TextWithClickableSection(
    modifier: Modifier = Modifier,
    textWithClickableSection: TextWithClickableSection,
    onClick: () -> Unit,
    clickable: Boolean = true,
    textStyle: TextStyle = AppTheme.typography.body,
    color: Color = AppTheme.colors.primary,
    secondaryColor: Color = AppTheme.colors.secondary,
) {
    // When the model reports no clickable section, nothing is emitted at all.
    if (!textWithClickableSection.containsClickableSection()) return

    // Both styles are remembered per input, so unchanged colors keep the same TextStyle instance
    // and do not force the annotated string to be rebuilt.
    val style by remember(textStyle, color) { mutableStateOf(textStyle.copy(color = color)) }
    val secondaryStyle by remember(textStyle, secondaryColor) {
        mutableStateOf(
            textStyle.copy(
                color = secondaryColor,
            ),
        )
    }

    val clickableRange = remember(
        textWithClickableSection.fullText,
        textWithClickableSection.clickableSection,
    ) {
        findClickableRange(textWithClickableSection)
    }
    // Rebuilt when the text, range or either style changes; the range itself is keyed on fullText
    // and clickableSection.
    val annotatedString = remember(
        textWithClickableSection.fullText,
        clickableRange,
        style,
        secondaryStyle,
    ) {
        buildAnnotatedText(
            textWithClickableSection.fullText,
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
            // note that we should check the click to trigger the callback
            if (clickable && offset in clickableRange.first until clickableRange.last) {
                // Offsets are character positions in fullText; with range 5..10, taps on offsets 5
                // through 9 call onClick and offset 10 does not.
                onClick()
            }
        }
    }

    ClickableText(
        text = annotatedString,
        modifier = modifier,
        onClick = onClickCallback,
    )
}

private fun findClickableRange(textWithClickableSection: TextWithClickableSection): IntRange {
    // indexOf finds only the first occurrence, so a repeated section is matched at its earliest
    // position; for "Read terms" and "terms", start is 5 and end is 10.
    val start = textWithClickableSection.fullText.indexOf(textWithClickableSection.clickableSection)
    val end = start + textWithClickableSection.clickableSection.length
    // the range's last is the index just past the section
    return start..end
}

private fun buildAnnotatedText(
    text: String,
    clickableRange: IntRange,
    style: TextStyle,
    secondaryStyle: TextStyle,
): AnnotatedString {
    return buildAnnotatedString {
        // One ParagraphStyle wraps all three spans: text before, within and after the section. The
        // last piece is empty when the section ends the text.
        withStyle(style = ParagraphStyle()) {
            withStyle(style = style.toSpanStyle()) {
                append(text.substring(0, clickableRange.first))
            }
            withStyle(style = secondaryStyle.toSpanStyle()) {
                append(text.substring(clickableRange.first, clickableRange.last))
            }
            withStyle(style = style.toSpanStyle()) {
                append(text.substring(clickableRange.last))
            }
        }
    }
}
