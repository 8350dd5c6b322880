/*
 * Draws a loading placeholder for a sport event: a title bar, two rows each with an optional 20.dp
 * icon placeholder and a bar, then a markets shimmer. Each bar is a fixed-size Spacer with the
 * shimmer modifier and a rounded, theme-colored background. The title bar uses the primary shimmer
 * color and medium radius, and the row bars use the secondary color and small radius. The caller's
 * modifier applies only to the outer Column.
 */
package app.torteza

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import icons.IconPlaceholder
import markets.MarketsShimmer
import androidx.compose.foundation.background
import app.theme3.AppTheme

@Composable
fun SportEventViewShimmer(
    modifier: Modifier,
    showIcon: Boolean
) {
    Column(
        modifier
    ) {
        // Title placeholder bar
        Spacer(
            modifier = Modifier
                .width(SHIMMER_WIDTH)
                .height(14.dp)
                .shimmer()
                .background(AppTheme.colors.shimmerPrimary, RoundedCornerShape(AppTheme.radii.medium))
        )
        // The two paddings add up, so the gap above the rows is medium plus small and the gap
        // below is medium, with medium spacing between the two rows.
        Column(
            modifier = Modifier
                .padding(vertical = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.small),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall),
            ) {
                // With showIcon false the row holds only its bar, and spacedBy adds no gap before
                // it.
                if (showIcon) {
                    IconPlaceholder(Modifier.size(20.dp))
                }
                Spacer(
                    modifier = Modifier
                        .width(SHIMMER_HEIGHT)
                        .height(14.dp)
                        .shimmer()
                        .background(AppTheme.colors.shimmerSecondary, RoundedCornerShape(AppTheme.radii.small))
                )
            }
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.extraSmall),
            ) {
                if (showIcon) {
                    IconPlaceholder(Modifier.size(20.dp))
                }
                // This bar is 72.dp wide against 120.dp in the first row, so the second line looks
                // shorter.
                Spacer(
                    modifier = Modifier
                        .width(SHIMMER_RADIUS)
                        .height(14.dp)
                        .shimmer()
                        .background(AppTheme.colors.shimmerSecondary, RoundedCornerShape(AppTheme.radii.small))
                )
            }
        }
        MarketsShimmer(
            Modifier
                .fillMaxWidth()
                .padding(top = AppTheme.spacing.medium),
            false,
            3,
        )
    }
}

/**
 * Widths of the placeholder bars: 200.dp for the title, 120.dp for the first row and 72.dp for the
 * second; every bar is 14.dp high.
 */
private val SHIMMER_WIDTH = 200.dp
private val SHIMMER_HEIGHT = 120.dp
private val SHIMMER_RADIUS = 72.dp
