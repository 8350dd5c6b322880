package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle

/**
 * A text with a clickable section, as the auth forms call it: [fullText] holds the text and its
 * section; while [enabled] is false a tap on the section does nothing.
 */
@Composable
fun TextWithClickableSection(
    modifier: Modifier = Modifier,
    fullText: TextWithClickableSection,
    onClick: () -> Unit,
    enabled: Boolean = true,
) {
    TextWithClickableSection(
        modifier = modifier,
        textWithClickableSection = fullText,
        onClick = onClick,
        clickable = enabled,
    )
}

/**
 * The same text in a given [style], as the bonus picker calls it.
 */
@Composable
fun TextWithClickableSection(
    modifier: Modifier = Modifier,
    text: TextWithClickableSection,
    onClick: () -> Unit,
    style: TextStyle,
) {
    TextWithClickableSection(
        modifier = modifier,
        textWithClickableSection = text,
        onClick = onClick,
        textStyle = style,
    )
}
