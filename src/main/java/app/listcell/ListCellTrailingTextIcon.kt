/*
 * Draws a one-line trailing label followed by a 24 dp icon in a vertically centred row. Each gets
 * the theme's content gap before it, and the icon also gets edge padding after it. Only the icon
 * responds to clicks, and only when onClick is non-null.
 */
package app.listcell

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.DrawIcon
import app.theme3.AppTheme

@Composable
fun ListCellTrailingTextIcon(
    text: String,
    icon: Int,
    iconTint: Color,
    iconShape: Shape,
    textStyle: TextStyle,
    textColor: Color,
    onClick: (() -> Unit)?,
) = Row(
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.CenterVertically,
) {
    // When the text overflows, it stays on one line and ends in an ellipsis.
    Text(
        text = text,
        color = textColor,
        style = textStyle,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier.padding(start = AppTheme.spacing.contentGap),
    )

    // Clipping and clickable come after padding and size, so the shape, ripple and touch area
    // cover only the 24 dp icon, not its padding.
    DrawIcon(
        icon = icon,
        modifier = Modifier
            .padding(
                start = AppTheme.spacing.contentGap,
                end = AppTheme.spacing.edgePadding,
            ).size(24.dp)
            .clip(iconShape)
            .let { modifier ->
                if (onClick != null) {
                    modifier.clickable { onClick() }
                } else modifier
            },
        tint = iconTint,
    )
}
