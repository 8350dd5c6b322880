package lists

import androidx.compose.foundation.lazy.LazyListScope
import app.util.ItemPosition
import app.util.forEachWithDividers

/**
 * Adds [items] to the list through [content], with [divider] before each item for which
 * [dividerPredicate] (is it the first, is it the last) says so.
 */
fun <T> LazyListScope.divided(
    items: List<T>,
    divider: (T) -> Unit,
    dividerPredicate: (isFirst: Boolean, isLast: Boolean) -> Boolean,
    content: (T, ItemPosition, Int) -> Unit,
) = forEachWithDividers(items, { divider(it) }, dividerPredicate) { item, position, index -> content(item, position, index) }
