/*
 * Adds loading placeholders to a lazy list. A list of integers is handed to dividedInMiddle, which
 * calls back with each value, its ItemPosition and its index, and each callback adds one lazy item
 * rendering a ShimmerItemContent. dividedInMiddle's other callback adds an item with empty
 * content.
 */
package app.torteza

import androidx.compose.foundation.lazy.LazyListScope
import app.util.ItemPosition
import app.util.dividedInMiddle

internal fun LazyListScope.addShimmerItems(
    enabled: Boolean,
    count: Int,
    roundTopCorners: (ItemPosition) -> Boolean = { true },
    roundBottomCorners: (ItemPosition) -> Boolean = { true }
) {
    // The integer values serve only to drive the callbacks; the shimmer item receives them but
    // does not render them.
    dividedInMiddle(
        (0..count).toList(),
        { addPlaceholderItem(0) },
        { value, position, index -> addShimmerItemContent(roundTopCorners, roundBottomCorners, enabled, value, position, index) }
    )
}

/**
 * Adds an item that emits no UI.
 */
private fun LazyListScope.addPlaceholderItem(index: Int) {
    item {
    }
}

private fun LazyListScope.addShimmerItemContent(
    roundTopCorners: (ItemPosition) -> Boolean,
    roundBottomCorners: (ItemPosition) -> Boolean,
    enabled: Boolean,
    value: Int,
    position: ItemPosition,
    index: Int
) {
    // No key is given, so these items are identified by their index in the list.
    item {
        // ShimmerItemContent holds no state, so a new instance per composition only wraps the
        // rendering call.
        ShimmerItemContent(
            roundTop = roundTopCorners,
            roundBottom = roundBottomCorners,
            enabled = enabled
        ).renderShimmer(position)
    }
}
