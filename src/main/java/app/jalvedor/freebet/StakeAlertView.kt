/*
 * Draws a full-width alert card for the stake: a warning-tinted icon followed by the given title,
 * on a rounded surface background. It holds no state and handles no clicks.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifier.shapedBackground
import app.image.DrawIcon
import app.ui.ext.testTag
import app.theme3.AppTheme

/**
 * Alert row shown for the stake: an alert icon followed by [title].
 */
@Composable
fun StakeAlertView(
    modifier: Modifier = Modifier,
    title: String,
) {
    // fillMaxWidth follows the caller's modifier, so the card stretches across the available
    // width. The padding uses the same medium spacing on all four sides.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .shapedBackground(AppTheme.colors.surface, RoundedCornerShape(AppTheme.shapes.card))
            .padding(
                start = AppTheme.spacing.medium,
                end = AppTheme.spacing.medium,
                top = AppTheme.spacing.medium,
                bottom = AppTheme.spacing.medium,
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DrawIcon(
            modifier = Modifier.size(24.dp),
            icon = AppTheme.icons.alert,
            tint = AppTheme.colors.warning,
        )
        // Only the text carries a test tag. Its start padding is the sole gap from the icon,
        // because the Row sets no horizontal arrangement.
        Text(
            text = title,
            modifier = Modifier
                .testTag("jalvedor_toast")
                .padding(start = AppTheme.spacing.medium),
            color = AppTheme.colors.onSurface,
            style = AppTheme.typography.body,
        )
    }
}
