package common

import androidx.compose.runtime.Composable
import app.component.list.ItemList

/**
 * Draws each item of [list] with [content] (the item, its index and whether it is the last) and
 * [divider] between two items, none before the first or after the last.
 */
@Composable
fun <T> dividedInMiddle(
    list: List<T>,
    divider: @Composable () -> Unit,
    content: @Composable (item: T, index: Int, isLast: Boolean) -> Unit,
) = ItemList(list, { isFirst, _ -> !isFirst }, divider, content)
