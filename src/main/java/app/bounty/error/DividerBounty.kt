package app.bounty.error

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider as MaterialDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

/**
 * A horizontal hairline (half a dp by default) in the divider colour, as wide as its parent.
 */
@Composable
fun DividerBounty(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.divider,
    thickness: Dp = 0.5.dp,
) {
    MaterialDivider(modifier = modifier, color = color, thickness = thickness)
}

/**
 * A vertical hairline in the divider colour, as tall as its parent.
 */
@Composable
fun VerticalDividerBounty(
    modifier: Modifier = Modifier,
    color: Color = AppTheme.colors.divider,
) {
    Box(
        modifier
            .fillMaxHeight()
            .width(0.5.dp)
            .background(color),
    )
}

/**
 * The divider between list items; the same as [DividerBounty].
 */
@Composable
fun Divider(modifier: Modifier = Modifier) {
    DividerBounty(modifier = modifier)
}

/**
 * A band that parts two blocks of a screen: a full-width strip in the secondary background.
 */
@Composable
fun BlockDivider(modifier: Modifier = Modifier) {
    Box(
        modifier
            .fillMaxWidth()
            .height(AppTheme.spacing.small)
            .background(AppTheme.colors.backgroundSecondary),
    )
}
