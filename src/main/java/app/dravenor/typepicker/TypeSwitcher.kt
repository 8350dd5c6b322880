/*
 * Draws a bar of segmented buttons, whose test tags mark index 0 as open and 1 as settled, plus a
 * placeholder bar shown while loading. The switcher keeps no state: it hands the caller's
 * segments, selected index and callback straight to segmentedButton, so the caller must pass the
 * new index back as selectedIndex after onSelectionChange fires. Both bars use the surface color
 * with only the bottom corners rounded and a 40 dp tall inner bar.
 */
package app.dravenor.typepicker

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.components.segmentedButton
import app.ui.modifier.shapedBackground as shapeBackground
import app.bounty.error.shimmer
import app.theme3.AppTheme

@Composable
fun BetsHistoryTypeSwitcher(
    modifier: Modifier = Modifier,
    segments: ItemList<String>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
) {
    // Background comes before padding, so the surface color also fills the small-spacing inset
    // around the 40 dp button row.
    segmentedButton(
        modifier =
            modifier
                .background(
                    color = AppTheme.colors.surface,
                    shape =
                        RoundedCornerShape(
                            bottomStart = AppTheme.shapes.small,
                            bottomEnd = AppTheme.shapes.small,
                        ),
                )
                .padding(AppTheme.spacing.small)
                .height(40.dp)
                .fillMaxWidth(),
        segments = segments,
        selectedIndex = selectedIndex,
        onSelectionChange = onSelectionChange,
        // Test tags for the open and settled segments.
        buttonTag =
            remember {
                // Remember with no keys keeps one function instance across recompositions; index 2
                // or above, or a negative index, gets null instead of a tag.
                fun(idx: Int): String? {
                    return when (idx) {
                        0 -> "bets_history_type_picker_open_btn"
                        1 -> "bets_history_type_picker_settled_btn"
                        else -> null
                    }
                }
            },
    )
}

@Composable
fun BetsHistoryTypeSwitcherLoading(
    modifier: Modifier = Modifier,
) {
    Box(
        modifier =
            modifier.background(
                color = AppTheme.colors.surface,
                shape =
                    RoundedCornerShape(
                        bottomStart = AppTheme.shapes.small,
                        bottomEnd = AppTheme.shapes.small,
                    ),
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Padding comes first, so the border-colored rounded bar sits inset by medium spacing
        // inside the surface-colored Box.
        Spacer(
            modifier =
                Modifier
                    .padding(AppTheme.spacing.medium)
                    .shimmer()
                    .fillMaxWidth()
                    .height(40.dp)
                    .shapeBackground(
                        color = AppTheme.colors.border,
                        shape = RoundedCornerShape(AppTheme.shapes.small),
                    ),
        )
    }
}
