package app.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.navigation.NavKey
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.ParentNode

/**
 * Locates the [NavKey] backing the navigation target associated with the given
 * [navTarget] within [navModel].
 */
private fun <T : Any> findNavKey(
    navModel: PermanentNavModel<T>,
    navTarget: Any,
): NavKey<T>? =
    navModel.elements
        .value
        .firstOrNull { it.key.navTarget == navTarget }
        ?.key

/**
 * Contributes the lazy list items for a permanent child node resolved by its
 * [navTarget] value.
 */
fun <T : Any> ParentNode<T>.permanentChildListItem(
    lazyListScope: LazyListScope,
    navTarget: Any,
    navModel: PermanentNavModel<T>,
    size: DpSize,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // If navTarget is not in navModel, nothing is emitted. The first matching element wins.
    val navKey = findNavKey(navModel, navTarget) ?: return
    permanentChildListItem(lazyListScope, navKey, size, listState, modifier)
}

/**
 * Contributes the lazy list items for a permanent child node resolved by its
 * [NavKey].
 */
fun <T : Any> ParentNode<T>.permanentChildListItem(
    lazyListScope: LazyListScope,
    navKey: NavKey<T>,
    size: DpSize,
    listState: LazyListState,
    modifier: Modifier,
) {
    (childOrCreate(navKey).node as BlockLayout)
        .itemListView(lazyListScope, modifier, size, listState)
}

/**
 * Emits a divider item sized by the permanent child node resolved by
 * [navTarget].
 */
fun <T : Any> ParentNode<T>.permanentChildListItemDivider(
    lazyListScope: LazyListScope,
    navTarget: Any,
    navModel: PermanentNavModel<T>,
    width: Float,
    listState: LazyListState,
    content: @Composable (height: Dp?) -> Unit,
) {
    // If navTarget is not in navModel, no divider item is emitted.
    val navKey = findNavKey(navModel, navTarget) ?: return
    permanentChildListItemDivider(lazyListScope, navKey, width, listState, content)
}

/**
 * Emits a divider item sized by the permanent child node resolved by
 * [navKey].
 */
@Suppress("UNUSED_PARAMETER")
fun <T : Any> ParentNode<T>.permanentChildListItemDivider(
    lazyListScope: LazyListScope,
    navKey: NavKey<T>,
    width: Float,
    listState: LazyListState,
    content: @Composable (height: Dp?) -> Unit,
) {
    // Throws ClassCastException if the resolved value is not a BlockLayout. The height is computed
    // from width when items are built, not inside the item.
    val height = (childOrCreate(navKey).node as BlockLayout)
        .toDp(width)

    // Exactly one item is added, whatever height turns out to be.
    lazyListScope.item {
        content(height)
    }
}
