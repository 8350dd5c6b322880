/*
 * Emits list items into a lazy list, passing each one its position scope, and may add a divider
 * before it. A predicate on first and last decides which items get a divider, and the two wrappers
 * fix it to every item or to every item after the first.
 */
package app.util

import androidx.compose.foundation.lazy.LazyListScope

fun <T> LazyListScope.forEachWithDividers(
    items: List<T>,
    divider: LazyListScope.(T) -> Unit,
    dividerPredicate: (isFirst: Boolean, isLast: Boolean) -> Boolean,
    content: LazyListScope.(T, ItemScope, Int) -> Unit,
) {
    val lastIndex = items.lastIndex
    // An empty list has lastIndex -1, so nothing is emitted.
    items.forEachIndexed { index, item ->
        val isFirst = index == 0
        val isLast = index == lastIndex

        // The divider is emitted before its item. With three items and addDividersAfterFirst,
        // dividers go before items 1 and 2 only.
        if (dividerPredicate(isFirst, isLast)) {
            divider(item)
        }

        when {
            // A one-item list is both first and last, so this case is tested before Top and
            // Bottom.
            isFirst && isLast -> content(item, ItemScope.Single, index)
            isFirst -> content(item, ItemScope.Top, index)
            isLast -> content(item, ItemScope.Bottom, index)
            else -> content(item, ItemScope.Middle, index)
        }
    }
}

fun <T> LazyListScope.addAllDividers(
    items: List<T>,
    divider: LazyListScope.(T) -> Unit,
    content: LazyListScope.(T, ItemScope, Int) -> Unit,
) = forEachWithDividers(items, divider, { _, _ -> true }, content)

fun <T> LazyListScope.addDividersAfterFirst(
    items: List<T>,
    divider: LazyListScope.(T) -> Unit,
    content: LazyListScope.(T, ItemScope, Int) -> Unit,
) = forEachWithDividers(items, divider, { first, _ -> !first }, content)

val ItemScope.isSingleOrBottom: Boolean
    get() = this == ItemScope.Single || this == ItemScope.Bottom

val ItemScope.isSingleOrTop: Boolean
    get() = this == ItemScope.Single || this == ItemScope.Top
