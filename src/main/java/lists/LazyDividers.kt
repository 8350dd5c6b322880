package lists

import androidx.compose.foundation.lazy.LazyListScope
import app.util.ItemPosition
import app.util.ItemScope

/**
 * Adds [items] to the list through [content], with [divider] before each item for which
 * [dividerPredicate] (is it the first, is it the last) says so.
 */
fun <T> LazyListScope.divided(
    items: List<T>,
    divider: (T) -> Unit,
    dividerPredicate: (isFirst: Boolean, isLast: Boolean) -> Boolean,
    content: (T, ItemPosition, Int) -> Unit,
) {
    items.forEachIndexed { index, item ->
        val isFirst = index == 0
        val isLast = index == items.lastIndex
        if (dividerPredicate(isFirst, isLast)) divider(item)
        val position = when {
            isFirst && isLast -> ItemScope.Position.Single
            isFirst -> ItemScope.Position.Top
            isLast -> ItemScope.Position.Bottom
            else -> ItemScope.Position.Middle
        }
        content(item, position, index)
    }
}
