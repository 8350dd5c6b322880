package uikit

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.util.ItemPosition
import app.util.KeyboardState
import app.util.addAllDividers

/**
 * Adds [items] to the list, each after its own divider.
 */
fun <T> LazyListScope.dividedAll(
    items: List<T>,
    divider: LazyListScope.(T) -> Unit,
    content: LazyListScope.(T, ItemPosition, Int) -> Unit,
) = addAllDividers(items, divider, content)

/**
 * Whether the soft keyboard is open, updated on every layout pass of the view.
 */
@Composable
fun keyboardAsState(): State<KeyboardState> = app.util.keyboardAsState()
