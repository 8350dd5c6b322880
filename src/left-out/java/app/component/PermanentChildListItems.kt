package app.component

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.navigation.NavKey
import h1.h_2

/**
 * Locates the [NavKey] backing the navigation target associated with the given
 * [navTarget] within [navModel].
 */
private fun findNavKey(
    navModel: N4.c_2,
    navTarget: Any,
): NavKey<*>? =
    navModel.o()
        .value
        .firstOrNull { it.b().b() == navTarget }
        ?.b()

/**
 * Contributes the lazy list items for a permanent child node resolved by its
 * [navTarget] value.
 */
fun S4.r_2.permanentChildListItem(
    lazyListScope: LazyListScope,
    navTarget: Any,
    navModel: N4.c_2,
    key: Long,
    listState: LazyListState,
    modifier: Modifier = Modifier,
) {
    // If navTarget is not in navModel, nothing is emitted. The first matching element wins.
    val navKey = findNavKey(navModel, navTarget) ?: return
    permanentChildListItem(lazyListScope, navKey, key, listState, modifier)
}

/**
 * Contributes the lazy list items for a permanent child node resolved by its
 * [NavKey].
 */
fun S4.r_2.permanentChildListItem(
    lazyListScope: LazyListScope,
    navKey: NavKey<*>,
    key: Long,
    listState: LazyListState,
    modifier: Modifier,
) {
    (R(navKey).b() as BlockLayout)
        .itemListView(lazyListScope, modifier, key, listState)
}

/**
 * Emits a divider item sized by the permanent child node resolved by
 * [navTarget].
 */
fun S4.r_2.permanentChildListItemDivider(
    lazyListScope: LazyListScope,
    navTarget: Any,
    navModel: N4.c_2,
    width: Float,
    listState: LazyListState,
    content: @Composable (height: h_2?) -> Unit,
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
fun S4.r_2.permanentChildListItemDivider(
    lazyListScope: LazyListScope,
    navKey: NavKey<*>,
    width: Float,
    listState: LazyListState,
    content: @Composable (height: h_2?) -> Unit,
) {
    // Throws ClassCastException if the resolved value is not a BlockLayout. The height is computed
    // from width when items are built, not inside the item.
    val height = (R(navKey).b() as BlockLayout)
        .toDp(width)

    // Exactly one item is added, whatever height turns out to be.
    lazyListScope.item {
        content(height)
    }
}
