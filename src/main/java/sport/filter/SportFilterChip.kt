/*
 * Draws one sport filter chip as a padded row, with an optional icon before the sport's title,
 * both centred vertically.
 */
package sport.filter

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme

/** A sport filter chip: the sport's icon, when it has one, before its name. */
@Composable
fun PhoneSignupView(
    modifier: Modifier = Modifier,
    style: TextStyle,
    textColor: Color,
    iconSrc: ImageSource?,
    title: String,
) {
    // The caller's modifier is applied before the padding, so anything it adds, such as a
    // background, covers the padded area.
    Row(
        modifier = modifier.padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.small),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon only the title is laid out; spacedBy puts gaps only between children, so
        // no leading gap is left.
        if (iconSrc != null) ImageBounty(modifier = Modifier.size(16.dp), source = iconSrc)
        Text(text = title, style = style, color = textColor)
    }
}
