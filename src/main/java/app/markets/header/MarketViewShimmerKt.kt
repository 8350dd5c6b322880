/*
 * Adds placeholder shimmer items to a lazy list. The first is a top spacer, then an optional
 * header shimmer, then rowCount row shimmers. Each row gets a position (Single, Top, Middle or
 * Bottom). The position sets its top and bottom padding and, when rounded is true, its bottom
 * corner radius.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import app.ui.model.marketRowViewShimmer
import app.ui.modifier.shapedBackground
import app.util.ItemScope
import app.util.isSingleOrBottom
import app.util.isSingleOrTop

internal fun LazyListScope.shimmer(
    showHeader: Boolean,
    rowCount: Int,
    cellCount: Int,
    rounded: Boolean = false,
) {
    item { ->
        Spacer(
            Modifier
                .fillMaxWidth()
                .height(AppTheme.indents.vertical)
        )
    }
    // A cellCount of 0 hides the header even when showHeader is true.
    val isHeader = showHeader && cellCount > 0
    if (isHeader) {
        item { ->
            val colors = AppTheme.colors
            val spacing = AppTheme.indents
            // The last two padding calls add spacing.vertical above and below, inside the
            // horizontal padding.
            val modifier = Modifier
                .fillMaxWidth()
                .background(
                    colors.shimmer,
                )
                .padding(spacing.horizontal, 0.dp)
                .padding(0.dp, spacing.vertical, 0.dp, 0.dp)
                .padding(0.dp, 0.dp, 0.dp, spacing.vertical)
            marketRowViewShimmer(
                modifier = modifier,
                showHeader = true,
                itemCount = cellCount,
            )
        }
    }
    // A rowCount of 0 adds no row items.
    items(count = rowCount) { i ->
        val scope = when {
            // Single is checked before Top. When a header is shown, no row is Single or Top. For
            // example, with a header and rowCount 1, row 0 is Bottom. With no header and rowCount
            // 3, the rows are Top, Middle and Bottom.
            !isHeader && rowCount == 1 -> ItemScope.Single
            !isHeader && i == 0 -> ItemScope.Top
            i == rowCount - 1 -> ItemScope.Bottom
            else -> ItemScope.Middle
        }
        val colors = AppTheme.colors
        val spacing = AppTheme.indents
        val shapes = AppTheme.shapes
        val modifier = Modifier
            .fillMaxWidth()
            .shapedBackground(
                colors.background,
                RoundedCornerShape(
                    bottomStart = if (rounded && scope.isSingleOrBottom) shapes.radius else 0.dp,
                    bottomEnd = if (rounded && scope.isSingleOrBottom) shapes.radius else 0.dp,
                ),
            )
            .padding(spacing.horizontal, 0.dp)
            .padding(
                start = 0.dp,
                top = if (scope.isSingleOrTop) spacing.vertical else spacing.itemSpacing,
                end = 0.dp,
                bottom = 0.dp,
            )
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = when {
                    // The last row gets the horizontal indent below it when rounded, and the
                    // vertical indent when not rounded. All other rows get no bottom padding.
                    rounded && scope.isSingleOrBottom -> spacing.horizontal
                    scope.isSingleOrBottom -> spacing.vertical
                    else -> 0.dp
                },
            )
        marketRowViewShimmer(
            modifier = modifier,
            showHeader = false,
            itemCount = cellCount,
        )
    }
}
