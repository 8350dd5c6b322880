package app.util

import androidx.compose.foundation.lazy.LazyListScope

/**
 * The lazy-list form of [List.dividedInMiddle]: [dividedItems] adds the items of each element,
 * told the element's place in the list and its index, and [dividerBefore] adds a divider before
 * every element but the first (a single element, being first and last, gets one too).
 */
fun <T : Any> LazyListScope.dividedInMiddle(
    items: List<T>,
    dividerBefore: LazyListScope.() -> Unit,
    dividedItems: LazyListScope.(T, ItemPosition, Int) -> Unit,
) {
    items.forEachIndexed { index, item ->
        val isFirst = index == 0
        val isLast = index == items.lastIndex
        if (!isFirst || isLast) dividerBefore()
        val position = when {
            isFirst && isLast -> ItemScope.Position.Single
            isFirst -> ItemScope.Position.Top
            isLast -> ItemScope.Position.Bottom
            else -> ItemScope.Position.Middle
        }
        dividedItems(item, position, index)
    }
}

/**
 * As [dividedInMiddle], with [dividerBefore] before every element, the first too.
 */
fun <T : Any> LazyListScope.dividedAll(
    items: List<T>,
    dividerBefore: LazyListScope.() -> Unit,
    dividedItems: LazyListScope.(T, ItemPosition, Int) -> Unit,
) {
    items.forEachIndexed { index, item ->
        dividerBefore()
        val position = when {
            items.size == 1 -> ItemScope.Position.Single
            index == 0 -> ItemScope.Position.Top
            index == items.lastIndex -> ItemScope.Position.Bottom
            else -> ItemScope.Position.Middle
        }
        dividedItems(item, position, index)
    }
}
