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
) = forEachWithDividers(items, { dividerBefore() }, { isFirst, isLast -> !isFirst || isLast }, dividedItems)

/**
 * As [dividedInMiddle], with [dividerBefore] before every element, the first too.
 */
fun <T : Any> LazyListScope.dividedAll(
    items: List<T>,
    dividerBefore: LazyListScope.() -> Unit,
    dividedItems: LazyListScope.(T, ItemPosition, Int) -> Unit,
) = addAllDividers(items, { dividerBefore() }, dividedItems)
