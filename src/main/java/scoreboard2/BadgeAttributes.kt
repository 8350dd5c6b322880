/*
 * Groups a badge's background, icon tint and text colors with an icon value.
 */
package scoreboard2

import androidx.compose.ui.graphics.Color

data class BadgeAttributes(
    val bgColor: Color,
    val icon: Int,
    val iconTint: Color,
    val textColor: Color,
)
