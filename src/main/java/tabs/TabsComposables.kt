/*
 * Supplies loading-placeholder content for a lazy list header. It is a themed, padded box that
 * holds a single shimmering skeleton bar. The bar fills the width, is 40 dp high and has the
 * theme's small rounded corners.
 */
package tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.modifier.shapedBackground as placeholderBackground
import app.bounty.error.shimmer
import app.skeleton.SkeletonItem
import app.theme3.AppTheme

object TabsComposables {

    /**
     * Typed as a composable lambda with a LazyItemScope receiver, so it can be passed as lazy item
     * content; the body never uses the scope.
     */
    val tabsHeaderContent: @Composable LazyItemScope.() -> Unit = {
        Box(
            modifier = Modifier
                .background(color = AppTheme.colors.background)
                .padding(
                    horizontal = AppTheme.spacing.horizontal,
                    vertical = AppTheme.spacing.vertical
                )
        ) {
            // The bar's height is fixed at 40 dp, while the surrounding padding and colours come
            // from AppTheme.
            SkeletonItem(
                modifier = Modifier
                    .shimmer()
                    .height(40.dp)
                    .fillMaxWidth()
                    .placeholderBackground(
                        color = AppTheme.colors.skeleton,
                        shape = RoundedCornerShape(AppTheme.radii.small)
                    )
            )
        }
    }
}
