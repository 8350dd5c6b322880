package app.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * How a block shows up in the screen's lazy list: the items it adds, and, for blocks drawn as a
 * divider between others, its height for a given width.
 */
interface BlockLayout {

    /**
     * Adds this block's items to the list. key tells the block apart from the others on the
     * screen.
     */
    fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        key: Long,
        listState: LazyListState,
    )

    /**
     * The height the block takes for the given width in pixels, or null when it has no fixed
     * height.
     */
    fun toDp(value: Float): Dp? = null
}
