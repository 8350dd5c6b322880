package app.theme3

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Corner radii of the views, for RoundedCornerShape. small 8, medium 12, large 16; full rounds a
 * side completely (pills).
 */
@Immutable
class Corners {
    /** Corner radius of the loading placeholders. */
    val base: Dp = 8.dp
    val block: Dp = 12.dp
    val button: Dp = 8.dp
    val card: Dp = 12.dp
    val cardCorner: Dp = 12.dp
    val cell: Dp = 8.dp
    val chip: Dp = 16.dp
    val container: Dp = 12.dp
    val content: Dp = 8.dp
    val cornerRadius: Dp = 12.dp
    val cornerShape: Dp = 12.dp
    val full: Dp = 100.dp
    val groupShape: Dp = 12.dp
    val iconCornerRadius: Dp = 8.dp
    val inner: Dp = 8.dp
    val input: Dp = 8.dp
    val item: Dp = 8.dp
    val label: Dp = 4.dp
    val large: Dp = 16.dp
    val medium: Dp = 12.dp
    val placeholder: Dp = 8.dp
    val radius: Dp = 12.dp
    val shimmer: Dp = 8.dp
    val small: Dp = 8.dp
    val value: Dp = 8.dp
}
