package decoration

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

/**
 * A panel's background: [color] raised by [elevation], its top corners rounded when
 * [roundedTopCorners], its bottom corners when it is a [singleLine] panel (nothing follows it).
 */
@Composable
fun Modifier.applyBackground(
    color: Color,
    elevation: Dp,
    singleLine: Boolean,
    roundedTopCorners: Boolean,
): Modifier {
    val radius = AppTheme.shapes.medium
    val top = if (roundedTopCorners) radius else 0.dp
    val bottom = if (singleLine) radius else 0.dp
    val shape = RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom)
    return shadow(elevation, shape).background(color, shape)
}
