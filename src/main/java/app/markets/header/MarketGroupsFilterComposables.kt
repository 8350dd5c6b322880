/*
 * Supplies a lazy-list item lambda that draws one rounded, shimmered placeholder chip in the
 * theme's placeholder colour.
 */
package app.markets.header

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import app.theme3.AppTheme
import app.ui.surface.surface

object MarketGroupsFilterComposables {

    /**
     * Order matters: size fixes the box at 64 by 32 dp, vertical padding leaves 64 by 20 dp for
     * drawing, and clip precedes background so the fill gets rounded corners.
     */
    val marketGroupsFilterItem: @Composable LazyItemScope.(Int) -> Unit = {
        surface(
            Modifier
                .size(width = 64.dp, height = 32.dp)
                .padding(vertical = 6.dp)
                .clip(RoundedCornerShape(AppTheme.corners.cornerRadius))
                .shimmer()
                .background(AppTheme.palette.placeholder)
        )
    }
}
