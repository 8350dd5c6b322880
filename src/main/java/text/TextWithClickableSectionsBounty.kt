package text

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import app.text.TextDescription
import app.text.TextWithClickableSections
import app.theme3.AppTheme

/**
 * A text whose sections can be clicked, under the name and parameters some views use; a click on
 * a section reports its index, and a disabled text reports none.
 */
@Composable
fun TextWithClickableSectionsBounty(
    modifier: Modifier = Modifier,
    textDescription: TextDescription,
    onClick: (Int) -> Unit,
    enabled: Boolean = true,
    style: TextStyle = AppTheme.typography.body,
) {
    TextWithClickableSections(
        modifier = modifier,
        textWithClickableSections = textDescription,
        onClick = onClick,
        clickable = enabled,
        textStyle = style,
    )
}
