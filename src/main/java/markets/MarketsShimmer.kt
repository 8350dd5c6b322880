/*
 * Draws a loading placeholder for a market's outcome row as equal-width shimmering cells,
 * separated by the theme's small spacing.
 */
package markets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme

/** A row of [count] shimmering cells where a market's outcomes will be, taller with a [header]. */
@Composable
fun MarketsShimmer(modifier: Modifier, header: Boolean, count: Int) {
    // Cells split the row's width equally through weight(1f). For example, count 3 gives each cell
    // a third of the width left after the two gaps.
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)) {
        // A count of zero or less draws no cells, so the row stays empty.
        repeat(count) {
            Spacer(
                Modifier.weight(1f).height(if (header) 64.dp else 44.dp).shimmer()
                    .background(AppTheme.colors.shimmerSecondary, RoundedCornerShape(AppTheme.radii.small))
            )
        }
    }
}
