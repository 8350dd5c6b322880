/*
 * Draws a segmented control from a list of titles. Each title becomes a Box inside one Row, filled
 * and coloured by whether its index equals selectedIndex. The caller owns the selection: the
 * control only reports taps, and it redraws when the caller passes a new selectedIndex.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.theme3.AppTheme
import kotlinx.collections.immutable.ImmutableList

/**
 * A row of equal segments, the selected one filled with the primary colour; a tap on another
 * segment reports its index. [buttonTag] gives a segment's test tag, or null for none.
 */
@Composable
fun segmentedButton(
    modifier: Modifier = Modifier,
    segments: ImmutableList<String>,
    selectedIndex: Int,
    onSelectionChange: (Int) -> Unit,
    buttonTag: (Int) -> String? = { null },
) {
    // Each segment has weight 1f, so the segments share the row's width equally; with three
    // segments each gets a third. An empty list draws an empty row.
    Row(modifier = modifier) {
        // An index outside the list, such as -1, matches no segment, so every segment is drawn
        // unselected and accepts taps.
        segments.forEachIndexed { index, title ->
            val selected = index == selectedIndex
            // The selected segment's click is disabled, so tapping it again reports nothing. A
            // test tag is added only when buttonTag returns a non-null value; otherwise the
            // modifier is left as it is.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        color = if (selected) AppTheme.colors.primary else AppTheme.colors.surface,
                        shape = RoundedCornerShape(AppTheme.shapes.small),
                    )
                    .clickable(enabled = !selected) { onSelectionChange(index) }
                    .let { tagged -> buttonTag(index)?.let { tagged.testTag(it) } ?: tagged },
                contentAlignment = Alignment.Center,
            ) {
                // The text colour follows the fill: onPrimary over primary for the selected
                // segment, textPrimary over surface for the others.
                Text(
                    text = title,
                    color = if (selected) AppTheme.colors.onPrimary else AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body,
                )
            }
        }
    }
}
