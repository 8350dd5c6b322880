package list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout

/**
 * A block layout that adds its items to the screen list given the padding above the screen's
 * blocks, in dp, rather than the list's size. The screen leaves no padding of its own here.
 */
interface ItemListView : BlockLayout {
    fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        blocksTopPaddingDp: Long,
        listState: LazyListState,
    )

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) =
        itemListView(lazyListScope, modifier, 0L, listState)
}
