package common

import androidx.compose.runtime.Composable

/**
 * Draws each item of [list] with [content] (the item, its index and whether it is the last) and
 * [divider] between two items, none before the first or after the last.
 */
@Composable
fun <T> dividedInMiddle(
    list: List<T>,
    divider: @Composable () -> Unit,
    content: @Composable (item: T, index: Int, isLast: Boolean) -> Unit,
) {
    list.forEachIndexed { index, item ->
        if (index > 0) divider()
        content(item, index, index == list.lastIndex)
    }
}
