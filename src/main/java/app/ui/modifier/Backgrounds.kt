package app.ui.modifier

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Fills the element with [color] in [shape] and clips what follows (content, ripple) to it.
 */
fun Modifier.shapedBackground(color: Color, shape: Shape): Modifier =
    clip(shape).background(color, shape)

/**
 * The background of one item of a grouped list: [color] with corners of [radius] at the top of the
 * first item and at the bottom of the last, so the group reads as one rounded panel.
 */
fun Modifier.panelBackground(color: Color, radius: Dp, isFirst: Boolean, isLast: Boolean): Modifier {
    val top = if (isFirst) radius else 0.dp
    val bottom = if (isLast) radius else 0.dp
    return shapedBackground(
        color,
        RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom),
    )
}

/**
 * A hairline (1 dp) outline in [color] along [shape].
 */
fun Modifier.bordered(color: Color, shape: Shape): Modifier = border(1.dp, color, shape)
