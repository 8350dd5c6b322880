/*
 * Adds one lazy-list item that shows a placeholder layout while scoreboard data loads: a compact
 * row on top and a full-width block below it. The compact row has two competitor columns on either
 * side of a fixed-width centre column with two stacked bars. The hasCompetitorImages flag is
 * passed down to decide whether both side columns also show a 36dp round image placeholder. Every
 * bar and block goes through shimmer() and is filled with a theme loading colour.
 */
package scoreboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme
import app.ui.ext.testTag
import ui.competitor.image.CompetitorImageLoading

/**
 * Because this is an extension on LazyListScope, it is called inside a lazy list builder and adds
 * exactly one item; the given modifier styles only the outer Column.
 */
fun LazyListScope.scoreboardLoading(
    modifier: Modifier,
    hasCompetitorImages: Boolean,
) {
    item {
        // The background comes before the padding in the chain, so the background colour also
        // fills the padded margins around the placeholders.
        Column(
            modifier = modifier
                .testTag("scoreboard_loading")
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.spacing.medium)
                .padding(top = AppTheme.spacing.medium),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The compact row is stacked above the full-width block, with medium spacing between
            // them.
            SmallScoreboardLoading(hasCompetitorImages)
            FullScoreboardLoading()
        }
    }
}

@Composable
private fun FullScoreboardLoading() {
    // This is a fixed 74dp-high, full-width block that stands in for the full scoreboard.
    Spacer(
        modifier = Modifier
            .fillMaxWidth(1f)
            .height(74.dp)
            .shimmer()
            .shapedBackground(
                AppTheme.colors.loading,
                RoundedCornerShape(AppTheme.shapes.small),
            )
    )
}

@Composable
private fun SmallScoreboardLoading(hasCompetitorsImages: Boolean) {
    // The two side columns use weight(1f), so they split the width left after the fixed 110dp
    // centre column equally. For example, a 360dp row gives (360 − 110) / 2 = 125dp to each side.
    Row(
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.spacing.small),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The image placeholder appears only when the flag is true; otherwise the column holds
            // just the name bar.
            if (hasCompetitorsImages) {
                CompetitorImageLoading(
                    modifier = Modifier.size(36.dp),
                )
            }

            // This is a 12dp name bar spanning the padded column width. It uses plain background
            // with a shape, unlike the shapedBackground used on the other bars.
            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth(1f)
                    .shimmer()
                    .background(
                        color = AppTheme.colors.loading,
                        shape = RoundedCornerShape(AppTheme.shapes.small),
                    )
            )
        }
        Column(
            modifier = Modifier.width(110.dp),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Padding comes before size, so each bar keeps its exact size (40×12dp here) and the
            // small horizontal padding is added around it.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.small)
                    .size(40.dp, 12.dp)
                    .shimmer()
                    .shapedBackground(
                        AppTheme.colors.loading,
                        RoundedCornerShape(AppTheme.shapes.small),
                    )
            )
            // The second centre bar is larger (72×14dp) and uses the secondary loading colour,
            // which sets it apart from the bar above.
            Spacer(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.small)
                    .size(72.dp, 14.dp)
                    .shimmer()
                    .shapedBackground(
                        AppTheme.colors.loadingSecondary,
                        RoundedCornerShape(AppTheme.shapes.small),
                    )
            )
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.spacing.small),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This mirrors the left column so both competitor sides have the same placeholder
            // shape.
            if (hasCompetitorsImages) {
                CompetitorImageLoading(
                    modifier = Modifier.size(36.dp),
                )
            }

            Spacer(
                modifier = Modifier
                    .height(12.dp)
                    .fillMaxWidth(1f)
                    .shimmer()
                    .background(
                        color = AppTheme.colors.loading,
                        shape = RoundedCornerShape(AppTheme.shapes.small),
                    )
            )
        }
    }
}
