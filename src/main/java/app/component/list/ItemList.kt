package app.component.list

import androidx.compose.runtime.Composable

/**
 * Emits [content] for each of [items] in order, with [divider] before each item for which
 * [showDivider] (is it the first item, the item) holds.
 */
@Composable
fun <T> ItemList(
    items: List<T>,
    showDivider: (isFirst: Boolean, item: T) -> Boolean,
    divider: @Composable () -> Unit,
    content: @Composable (item: T, index: Int, isLast: Boolean) -> Unit,
) {
    items.forEachIndexed { index, item ->
        if (showDivider(index == 0, item)) divider()
        content(item, index, index == items.lastIndex)
    }
}
