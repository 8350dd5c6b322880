package app.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout

/**
 * A block layout that names the gap before it by height and its list item by a key: the screen
 * list gives it the block layout's calls.
 */
interface ListItemView : BlockLayout {

    /** The gap before this item for a list [height] value, or null for the default gap. */
    fun toHeightDp(height: Float): Dp?

    /** Adds this block's items to the screen list; [key] tells its items from other blocks'. */
    fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, key: Long, listState: LazyListState)

    override fun toDp(value: Float): Dp? = toHeightDp(value)

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) =
        itemListView(lazyListScope, modifier, System.identityHashCode(this).toLong(), listState)
}
