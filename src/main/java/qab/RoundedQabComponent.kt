/*
 * Draws a fixed-width tile with a 48dp circle above a caption, in two forms: a shimmering
 * placeholder for loading, and an interactive tile whose outline, text weight and text color
 * follow a highlighted flag. Both forms share the same default width and minimum height, so
 * swapping the placeholder for the real tile keeps the same size unless a caption needs more room.
 * In the interactive tile, one interaction source links the column's click handler to the circle's
 * ripple, so a tap anywhere on the tile ripples only around the circle.
 */
package qab

import app.bounty.error.shimmer
import testtags.testTagWithChild
import app.image.AppImage
import app.image.ImageSource
import app.theme3.AppTheme
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.indication
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.material.Text

private val defaultWidth = 64.dp
/**
 * 68dp plus 16dp gives 84dp, used as a minimum height, so a long caption can still make the tile
 * taller.
 */
private val defaultHeight = 68.dp + 16.dp

@Composable
fun QabLoading(
    modifier: Modifier = Modifier,
    width: Dp = defaultWidth,
    height: Dp = defaultHeight,
) {

    Column(
        modifier
            .width(width)
            .defaultMinSize(minHeight = height),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This 48dp circle has the same size as the icon circle in the interactive tile.
        Spacer(
            Modifier
                .shimmer()
                .size(48.dp)
                .background(AppTheme.colors.surface, CircleShape)
        )
        Spacer(modifier = Modifier.height(AppTheme.spacing.small))
        // A 32 by 8dp bar stands in for the caption.
        Spacer(
            Modifier
                .shimmer()
                .size(32.dp, 8.dp)
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(AppTheme.corners.small))
        )
    }
}

@Composable
fun RoundedQabComponent(
    modifier: Modifier = Modifier,
    width: Dp = defaultWidth,
    height: Dp = defaultHeight,
    title: String,
    icon: ImageSource?,
    highlighted: Boolean,
    tag: String?,
    onClick: () -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The unbounded ripple has a 24dp radius, half of the 48dp circle, so it covers the circle and
    // not the column's rectangle.
    val indication = ripple(bounded = false, radius = 24.dp)
    // When highlighted changes, the outline fades between the primary and border colors instead of
    // switching at once.
    val borderColor = animateColorAsState(
        targetValue = if (highlighted) AppTheme.colors.primary else AppTheme.colors.border,
        label = "borderColor"
    )
    // The color is read here during composition, so the draw lambda below only uses the stored
    // value.
    val background = AppTheme.colors.background
    // The click handler gets a null indication so that the column draws no ripple of its own. The
    // same interaction source then drives the ripple on the circle Box instead.
    Column(
        modifier = modifier
            .width(width)
            .defaultMinSize(minHeight = height)
            .testTagWithChild(tag, "qab")
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick
            ),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            Modifier
                .size(48.dp)
                // Filled circle with an animated outline
                .drawBehind {
                    // The fill is drawn first and the 2dp stroke second, so the outline is painted
                    // over the fill along the circle's edge.
                    drawCircle(
                        color = background,
                        style = Fill
                    )
                    drawCircle(
                        color = borderColor.value,
                        style = Stroke(2.dp.toPx())
                    )
                }
                .indication(interactionSource, indication)
        ) {
            // A null icon leaves the outlined circle empty.
            icon?.let {
                AppImage(
                    modifier = Modifier
                        .size(32.dp)
                        .align(Alignment.Center),
                    source = it,
                    placeholder = AppTheme.images.placeholder,
                    tint = AppTheme.colors.border
                )
            }
        }
        // The caption area is at least 32dp tall, and up to two lines are centered inside it.
        Box(
            Modifier.heightIn(min = 32.dp),
            contentAlignment = Alignment.Center,
        ) {
            // A highlighted tile gets a bold caption in the main text color; otherwise the caption
            // uses regular weight and the secondary text color.
            val textStyle = if (highlighted) {
                AppTheme.typography.caption.copy(fontWeight = FontWeight.Bold)
            } else {
                AppTheme.typography.caption
            }
            Text(
                text = title,
                color = if (highlighted) AppTheme.colors.text else AppTheme.colors.textSecondary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = textStyle,
            )
        }
    }
}
