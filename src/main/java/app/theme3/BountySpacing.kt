package app.theme3

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * This is a plain class, not a data class, so two instances with equal values still compare
 * unequal.
 */
class BountySpacing(
    val extraSmall: Dp  = 4.dp,
    val small: Dp  = 8.dp,
    val smallMedium: Dp  = 10.dp,
    val medium: Dp  = 12.dp,
    val large: Dp  = 16.dp,
    val extraLarge: Dp  = 20.dp,
    val xxLarge: Dp  = 24.dp,
    val huge: Dp  = 32.dp,
    val maximum: Dp  = 100.dp,
)
