package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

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
