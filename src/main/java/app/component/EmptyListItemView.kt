package app.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier

/**
 * Default list layout for a Node; it contributes no list items.
 */
object EmptyListItemView : BlockLayout {
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        key: Long,
        listState: LazyListState,
    ) {
    }
}
