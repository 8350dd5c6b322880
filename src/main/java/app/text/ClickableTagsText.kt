package app.text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A text whose tags open links, under the name and parameters some views use: a tap on a tag
 * reports the tag's link.
 */
@Composable
fun ClickableTagsText(
    modifier: Modifier = Modifier,
    text: TextWithClickableTags,
    onUrlClick: (String) -> Unit,
) {
    TextWithClickableTagsBounty(
        modifier = modifier,
        textWithClickableTags = text,
        onClick = onUrlClick,
    )
}
