/*
 * Renders a padded horizontal row with an optional 16 dp icon and a single-line text label. The
 * caller supplies the label's style and colour, and each child carries a test tag.
 */
package sport.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.ui.ext.testTag

@Composable
fun showSportFilter(
    modifier: Modifier = Modifier,
    textStyle: TextStyle,
    color: Color,
    icon: ImageSource?,
    text: String,
) {
    // Theme spacing is read once and reused for the row padding and the gap between children.
    val spacing = AppTheme.spacing
    // The small step pads every side, and the medium step separates the icon from the text.
    Row(
        modifier = modifier.padding(vertical = spacing.small).padding(horizontal = spacing.small),
        horizontalArrangement = Arrangement.spacedBy(spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null icon draws nothing, so the text leads the row with no gap before it.
        if (icon != null)
            ImageBounty(
                modifier = Modifier.testTag("icon").size(16.dp),
                source = icon
            )

        // The end padding adds a medium gap after the label, inside the row's own small padding.
        Text(
            modifier =
                Modifier.testTag("text")
                    .padding(start = 0.dp, top = 0.dp, end = spacing.medium, bottom = 0.dp),
            text = text,
            style = textStyle,
            color = color,
            maxLines = 1
        )
    }
}
