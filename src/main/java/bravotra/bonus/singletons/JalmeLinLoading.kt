/*
 * Draws shimmering placeholder layouts shown while a bonus widget loads. JalmeLinWidgetLoading
 * overlays a row, holding a 40 dp circle beside two 8 dp bars, on top of a rounded 109 dp card.
 * The caller's modifier is appended after the built-in test tag, full width and horizontal
 * padding. JalmeLinWidgetWithFilterLoading stacks one such placeholder above a divider and a
 * non-scrollable row of five more, all on a background panel with its own test tag.
 */
package bravotra.bonus.singletons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.modifier.panelBackground
import app.ui.modifier.shapedBackground

@Composable
fun JalmeLinWidgetLoading(
    modifier: Modifier = Modifier
) {
    // Because .then(modifier) comes last, padding from the caller is applied inside the built-in
    // horizontal padding.
    Box(
        contentAlignment = Alignment.TopStart,
        modifier = Modifier.testTag("bravotra_bonus_widget_loading")
            .fillMaxWidth()
            .padding(horizontal = AppTheme.spacing.medium)
            .then(modifier),
    ) {
        // The Box sizes to its largest child, so this card sets the placeholder height at 109 dp
        // as long as the row stays shorter.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(109.dp)
                .shimmer()
                .panelBackground(AppTheme.colors.surface, AppTheme.shapes.medium, true, true)
        )
        // Drawn on top of the placeholder card above
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.spacing.medium, vertical = AppTheme.spacing.small),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Circle placeholder for an icon, kept square at 40 dp so CircleShape draws a full
            // circle.
            Spacer(
                modifier = Modifier
                    .size(40.dp)
                    .shimmer()
                    .shapedBackground(AppTheme.colors.surfaceVariant, CircleShape)
            )
            // Two bars of unequal width, 140 dp over 112 dp, separated by the small spacing.
            Column(verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)) {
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

@Composable
fun JalmeLinWidgetWithFilterLoading() {
    Column(
        modifier = Modifier.testTag("bravotra_bonus_widget_with_filters_loading")
            .panelBackground(
                AppTheme.colors.background,
                AppTheme.shapes.large,
                false,
                true
            )
    ) {
        // The vertical padding passed here joins the medium horizontal padding the placeholder
        // adds itself.
        JalmeLinWidgetLoading(Modifier.padding(vertical = AppTheme.spacing.small))
        // Full-width divider separating the main placeholder from the row of smaller ones.
        DividerBounty(modifier = Modifier.fillMaxWidth(), color = AppTheme.colors.divider)
        Row(
            modifier = Modifier
                .padding(
                    vertical = AppTheme.spacing.small
                )
        ) {
            // Scrolling is turned off since the items are only placeholders; the content padding
            // matches the medium side padding used above.
            LazyRow(
                state = rememberLazyListState(),
                userScrollEnabled = false,
                contentPadding = PaddingValues(
                    start = AppTheme.spacing.medium,
                    end = AppTheme.spacing.medium
                ), horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)
            ) {
                // Five copies with the default modifier, so each carries the same test tag and
                // padding as the main one.
                items(5) { JalmeLinWidgetLoading() }
            }
        }
    }
}
