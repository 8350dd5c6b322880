package app.ui.ext

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A one-pixel-high line of [color] along the top edge (when [top]) and the bottom edge (when
 * [bottom]), kept [inset] away from the sides.
 */
fun Modifier.outline(color: Color, inset: Dp, top: Boolean, bottom: Boolean): Modifier = drawBehind {
    val stroke = 1.dp.toPx()
    val start = inset.toPx()
    if (top) drawLine(color, Offset(start, 0f), Offset(size.width - start, 0f), stroke)
    if (bottom) drawLine(color, Offset(start, size.height), Offset(size.width - start, size.height), stroke)
}
