/*
 * Draws a loading skeleton for one list item using only theme colors and spacing plus fixed dp
 * sizes. A fixed-height, surface-colored rounded row holds a 56 dp shimmering square on the left.
 * Two 8 dp-high shimmering bars are stacked on its right. Every block reuses the background color
 * on a medium-rounded shape, so the placeholders stand out against the surface.
 */
package app.gartaro

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import androidx.compose.foundation.background
import app.bounty.error.shimmer

// Shimmering placeholder row: a square image followed by two text lines.
@Composable
internal fun GartaRoItemContent() {
    // Background is applied before padding, so the surface color and rounded corners cover the
    // whole row and the padding only insets the children.
    Row(
        modifier = Modifier
            .height(latestWinItemHeight)
            .background(
                AppTheme.colors.surface,
                RoundedCornerShape(AppTheme.spacing.large)
            )
            .padding(AppTheme.spacing.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(56.dp)
                .shimmer()
                .background(
                    AppTheme.colors.background,
                    RoundedCornerShape(AppTheme.spacing.medium)
                )
        )
        Spacer(modifier = Modifier.width(AppTheme.spacing.medium))
        // weight(1f) gives the column whatever width is left after the 56 dp square and the medium
        // spacer.
        Column(
            modifier = Modifier.weight(1.0f),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)
        ) {
            // The first bar is 100 dp wide and the second 62 dp, so the two stacked lines have
            // uneven lengths, spaced apart by the small spacing.
            Box(
                modifier = Modifier
                    .size(100.dp, 8.dp)
                    .shimmer()
                    .background(
                        AppTheme.colors.background,
                        RoundedCornerShape(AppTheme.spacing.medium)
                    )
            )
            Box(
                modifier = Modifier
                    .size(62.dp, 8.dp)
                    .shimmer()
                    .background(
                        AppTheme.colors.background,
                        RoundedCornerShape(AppTheme.spacing.medium)
                    )
            )
        }
    }
}
