/*
 * Draws a loading placeholder for a section: a short bar in place of the title, then count
 * full-width blocks in place of the fields. Every shape uses the placeholder colour and small
 * rounded corners and is wrapped in the shimmer modifier. No section data is read, and nothing is
 * interactive.
 */
package view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme

@Composable
internal fun SectionViewShimmer(
    modifier: Modifier = Modifier,
    count: Int,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A fixed 200 by 14 dp bar stands in for the title row.
        Spacer(
            modifier = Modifier
                .shimmer()
                .width(200.dp)
                .height(14.dp)
                .background(
                    color = AppTheme.colors.placeholder,
                    shape = RoundedCornerShape(AppTheme.shapes.small),
                )
        )

        // A count of zero or less draws no blocks and leaves only the title bar. For count 3 the
        // top gaps are large, medium, medium.
        repeat(count) {
            val isFirst = it == 0
            Spacer(
                modifier = Modifier
                    .shimmer()
                    .padding(
                        top = if (isFirst) {
                            AppTheme.spacing.large
                        } else {
                            AppTheme.spacing.medium
                        }
                    )
                    .height(56.dp)
                    .fillMaxWidth()
                    .background(
                        color = AppTheme.colors.placeholder,
                        shape = RoundedCornerShape(AppTheme.shapes.small),
                    )
            )
        }
    }
}
