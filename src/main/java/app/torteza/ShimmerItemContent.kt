/*
 * Draws one loading placeholder card. The caller's two predicates, applied to the item's list
 * position, decide whether the top and bottom corners are rounded. A themed surface box then hosts
 * SportEventViewShimmer.
 */
package app.torteza

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.modifier.shapedBackground
import app.util.ItemPosition

/**
 * The predicates are stored instead of fixed booleans, so the rounding is decided by the position
 * passed at render time.
 */
internal class ShimmerItemContent(
    private val roundTop: (ItemPosition) -> Boolean,
    private val roundBottom: (ItemPosition) -> Boolean,
    private val enabled: Boolean
) {

    /**
     * The position is the ItemPosition that the list helper gives this item.
     */
    @Composable
    fun renderShimmer(position: ItemPosition) {
        // With the default predicates from addShimmerItems, which always return true, every
        // placeholder is rounded on all four corners.
        val shape = marketContainerShape(
            roundTopCorners = roundTop(position),
            roundBottomCorners = roundBottom(position)
        )
        // Vertical inner padding is applied here, while horizontal inner padding is applied to the
        // shimmer itself.
        Box(
            Modifier
                .padding(horizontal = AppTheme.dimens.spacing)
                .shapedBackground(AppTheme.colors.surface, shape)
                .padding(vertical = AppTheme.dimens.innerSpacing)
        ) {
            // enabled is forwarded unchanged.
            SportEventViewShimmer(
                Modifier
                    .padding(horizontal = AppTheme.dimens.innerSpacing)
                    .fillMaxWidth(),
                enabled
            )
        }
    }
}
