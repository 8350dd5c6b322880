/*
 * Draws a one-line, clickable text chip whose border colour and text style animate between theme
 * values as `selected` changes, and a fixed-size placeholder box for the loading state. The chip
 * paints its own background and border in drawBehind, and both use the theme's chip corner radius.
 */
package chips

import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import app.animation.animateTextStyleAsState
import app.bounty.error.shimmer
import app.theme3.AppTheme

@Composable
fun ChipsBounty(
    modifier: Modifier = Modifier,
    title: String,
    selected: Boolean,
    onClick: () -> Unit,
) {
    // Flipping `selected` animates the border from colors.border to colors.accent, or back,
    // instead of switching at once.
    val borderColor by animateColorAsState(
        targetValue = if (selected) {
            AppTheme.colors.accent
        } else {
            AppTheme.colors.border
        },
        label = "borderColor",
    )
    val textStyle by animateTextStyleAsState(
        if (selected) {
            AppTheme.typography.labelSelected
        } else {
            AppTheme.typography.label
        }
    )
    // Read during composition, so the drawBehind lambda captures only these resolved values.
    val backgroundColour = AppTheme.colors.chipBackground
    val borderRadius = AppTheme.radius.chip

    // Clip comes before clickable, so press feedback stays inside the rounded shape. drawBehind
    // comes before padding, so the painted chip covers the padded area and not just the text.
    Text(
        text = title,
        modifier = modifier
            .clip(RoundedCornerShape(borderRadius))
            .clickable(onClick = onClick)
            .drawBehind {
                // Filled background first, then the animated border on top
                drawRoundRect(
                    color = backgroundColour,
                    cornerRadius = CornerRadius(borderRadius.toPx()),
                    style = Fill,
                )
                // The 4dp stroke is centred on the chip's edge, so its outer half falls outside
                // the clip and about 2dp of border shows.
                drawRoundRect(
                    color = borderColor,
                    cornerRadius = CornerRadius(borderRadius.toPx()),
                    style = Stroke(width = 4.dp.toPx()),
                )
            }
            .padding(
                horizontal = AppTheme.spacing.chipHorizontal,
                vertical = AppTheme.spacing.chipVertical,
            ),
        color = AppTheme.colors.chipText,
        maxLines = 1,
        style = textStyle,
    )
}

@Composable
fun ChipsBountyLoading(modifier: Modifier = Modifier) {
    val height = 32.dp

    // Padding comes after size and before background, so the coloured bar is inset vertically
    // inside the 64dp by 32dp box.
    Box(
        modifier = modifier
            .size(width = 64.dp, height = height)
            .shimmer()
            .padding(vertical = AppTheme.spacing.placeholderVertical)
            .background(
                color = AppTheme.colors.placeholder,
                shape = RoundedCornerShape(AppTheme.radius.placeholder),
            )
    )
}
