/*
 * Draws a loading skeleton for a bonus widget, with a full-width shimmering card-shaped spacer and
 * a row drawn over it that holds a circular placeholder and two short bars. Box stacks its
 * children, so the row is layered on top of the 109dp card rather than placed below it.
 */
package app.bravotra.loading

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.shapedBackground
import app.ui.modifier.panelBackground

/**
 * Skeleton placeholder for the bravotra bonus widget, built from shimmering spacers instead of
 * real content.
 */
@Composable
fun IntegratedJalmeLinWidgetLoading(modifier: Modifier = Modifier) {
    // The caller's modifier is chained last with then, so the test tag, full width and horizontal
    // padding are always applied before anything the caller adds.
    Box(
        modifier = Modifier
            .testTag("bravotra_bonus_widget_loading")
            .fillMaxWidth()
            .padding(horizontal = AppTheme.dimens.medium)
            .then(modifier)
    ) {
        // Card placeholder; the row below is drawn on top of it
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(109.dp)
                .shimmer()
                .panelBackground(AppTheme.colors.surface, AppTheme.shapes.medium, true, true)
        )
        // The inner padding keeps the placeholders inset from the card edges, and vertical
        // centring lines the circle up with the two-bar column.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.medium, vertical = AppTheme.dimens.small),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.dimens.medium),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp circle uses the surfaceVariant colour, so it stands out from the
            // surface-coloured card behind it.
            Spacer(
                modifier = Modifier
                    .size(40.dp)
                    .shimmer()
                    .shapedBackground(AppTheme.colors.surfaceVariant, CircleShape)
            )
            Column(verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.small)) {
                // The two bars are 140dp and 112dp wide, so the second one ends short of the
                // first, with a small gap between them.
                Spacer(
                    modifier = Modifier
                        .width(140.dp)
                        .height(8.dp)
                        .shimmer()
                        .shapedBackground(AppTheme.colors.surfaceVariant, CircleShape)
                )
                Spacer(
                    modifier = Modifier
                        .width(112.dp)
                        .height(8.dp)
                        .shimmer()
                        .shapedBackground(AppTheme.colors.surfaceVariant, CircleShape)
                )
            }
        }
    }
}
