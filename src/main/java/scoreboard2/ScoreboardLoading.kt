/*
 * Draws a loading placeholder as a vertical stack of three shimmering 14dp bars that get narrower
 * from top to bottom, separated by theme spacers, with a large spacer at the top and bottom. The
 * caller's modifier sizes and places the column, while the inner boxes set only fixed heights and
 * width fractions.
 */
package scoreboard2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme

/**
 * Skeleton placeholder shown while the scoreboard is loading.
 */
@Composable
internal fun ScoreboardLoading(
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        Box(
            modifier = Modifier
                .height(AppTheme.spacing.large),
        )

        // Bar widths are fractions of the column width, so 0.67 of a 300dp column gives about
        // 201dp. The first bar uses the primary placeholder color and the others use the secondary
        // one.
        Box(
            modifier = Modifier
                .shimmer()
                .fillMaxWidth(fraction = 0.67f)
                .height(14.dp)
                .background(
                    color = AppTheme.colors.placeholderPrimary,
                    shape = RoundedCornerShape(AppTheme.radii.small),
                ),
        )

        // The small spacer keeps the first two bars together, and the large spacer before the
        // third bar sets it apart.
        Box(
            modifier = Modifier
                .height(AppTheme.spacing.small),
        )

        Box(
            modifier = Modifier
                .shimmer()
                .fillMaxWidth(fraction = 0.4f)
                .height(14.dp)
                .background(
                    color = AppTheme.colors.placeholderSecondary,
                    shape = RoundedCornerShape(AppTheme.radii.small),
                ),
        )

        Box(
            modifier = Modifier
                .height(AppTheme.spacing.large),
        )

        Box(
            modifier = Modifier
                .shimmer()
                .fillMaxWidth(fraction = 0.24f)
                .height(14.dp)
                .background(
                    color = AppTheme.colors.placeholderSecondary,
                    shape = RoundedCornerShape(AppTheme.radii.small),
                ),
        )

        Box(
            modifier = Modifier
                .height(AppTheme.spacing.large),
        )
    }
}
