package app.shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.util.ItemPosition
import app.util.ItemScope

/**
 * The outline of an item of a grouped list by its place in the group: the first item rounds its
 * top corners by [shape], the last its bottom corners, a single item all four; items in the middle
 * are square, so the group reads as one rounded block.
 */
fun ItemPosition.shape(shape: Dp): Shape = when (this) {
    ItemScope.Top -> RoundedCornerShape(topStart = shape, topEnd = shape, bottomStart = 0.dp, bottomEnd = 0.dp)
    ItemScope.Bottom -> RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = shape, bottomEnd = shape)
    ItemScope.Single -> RoundedCornerShape(shape)
    ItemScope.Middle -> RectangleShape
}
