/*
 * Draws a one-row notification banner: a tinted 24 dp icon next to primary-colored body text, on a
 * rounded colored background 40 dp high. The caller gives the icon, its tint and the background
 * color, and AppTheme supplies the spacing, corner radius, text color and typography.
 */
package app.notification

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.DrawIcon
import app.theme3.AppTheme

@Composable
fun Notification(
    text: String,
    modifier: Modifier = Modifier,
    icon: Int,
    tint: Color,
    background: Color,
) {
    // The background comes before height and padding, so the rounded fill covers the whole 40 dp
    // box and the padding only moves the content in from the sides.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
        modifier =
            modifier
                .background(
                    color = background,
                    shape = RoundedCornerShape(AppTheme.radius.medium),
                ).height(height = 40.dp)
                .padding(
                    horizontal = AppTheme.spacing.medium,
                    vertical = 0.dp,
                ),
    ) {
        DrawIcon(
            modifier = Modifier.size(size = 24.dp),
            icon = icon,
            tint = tint,
        )

        // Weight 1f gives the text the width left after the icon and spacing, so long text wraps
        // to two lines and then ends with an ellipsis instead of widening the row.
        Text(
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
            text = text,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            modifier = Modifier.weight(weight = 1f),
        )
    }
}
