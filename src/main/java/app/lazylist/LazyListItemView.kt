package app.lazylist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout

/**
 * A block view that adds its items to the screen list through [lazyColumnContent]; it draws on
 * the screen's own background.
 */
interface LazyListItemView : BlockLayout {

    fun lazyColumnContent(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    )

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) = lazyColumnContent(lazyListScope, modifier, Color.Unspecified, listState)
}
