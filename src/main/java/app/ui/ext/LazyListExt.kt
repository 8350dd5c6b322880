/*
 * Compose list helpers: one scrolls a row to an item when first composed, the other calls a load
 * callback near the list end.
 */
package app.ui.ext

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.util.visibleItemIndices

@Composable
fun scrollToIndexIfPossible(index: Int, rowState: LazyListState) {
    // The Unit key runs this only once while in composition, so later index changes don't
    // rescroll.
    LaunchedEffect(Unit) {
        if (index != -1 && !rowState.visibleItemIndices(50).contains(index)) {
            rowState.animateScrollToItem(index, -300)
        }
    }
}

fun loadMoreIfNeeded(
    index: Int, totalCount: Int, buffer: Int = 3, onLoadMore: () -> Unit,
) {
    require(buffer >= 0) { "buffer cannot be negative, but was $buffer" }
    // With totalCount 20 and buffer 3, indices 16 and above trigger loading.
    if (index >= totalCount - 1 - buffer) {
        onLoadMore()
    }
}
