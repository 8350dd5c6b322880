package listposition

import androidx.compose.runtime.Composable
import app.util.ItemScope

/**
 * Draws [items] in order, telling [content] where each one sits (the only one, the first, one in
 * the middle or the last) and its index.
 */
@Composable
fun <T> PositionedItems(items: List<T>, content: @Composable (item: T, position: ItemScope, index: Int) -> Unit) {
    items.forEachIndexed { index, item ->
        val position = when {
            items.size == 1 -> ItemScope.Single
            index == 0 -> ItemScope.Top
            index == items.lastIndex -> ItemScope.Bottom
            else -> ItemScope.Middle
        }
        content(item, position, index)
    }
}
