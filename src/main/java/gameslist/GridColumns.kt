package gameslist

import androidx.compose.ui.unit.Dp

/**
 * How many cards of width [size] fit a row of a list [width] wide, with [padding] at both ends and
 * [space] between cards; at least one. For 360.dp, 12.dp padding, 94.dp cards and 8.dp spacing:
 * (360 - 24 + 8) / (94 + 8) = 3.
 */
fun calculateGridHeight(width: Dp, padding: Dp, size: Dp, space: Dp): Int {
    if (width == Dp.Unspecified) return 1
    return ((width - padding * 2 + space) / (size + space)).toInt().coerceAtLeast(1)
}
