package lists

import androidx.compose.runtime.Composable

/**
 * Draws [content] for each item in order, with [separator] before each item for which
 * [hasSeparator] (is it the first, is it the last) answers true.
 */
@Composable
fun <T> SeparatedList(
    items: List<T>,
    hasSeparator: (isFirst: Boolean, isLast: Boolean) -> Boolean,
    separator: @Composable () -> Unit,
    content: @Composable (item: T, isFirst: Boolean, isLast: Boolean) -> Unit,
) {
    items.forEachIndexed { index, item ->
        val isFirst = index == 0
        val isLast = index == items.lastIndex
        if (hasSeparator(isFirst, isLast)) separator()
        content(item, isFirst, isLast)
    }
}
