package util

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import app.util.ItemPosition
import app.util.KeyboardState
import app.util.dividedAll as appDividedAll

/** [app.util.dividedAll] under the name the personal data form imports. */
fun <T : Any> LazyListScope.dividedAll(
    items: List<T>,
    dividerBefore: LazyListScope.() -> Unit,
    dividedItems: LazyListScope.(T, ItemPosition, Int) -> Unit,
) = appDividedAll(items, dividerBefore, dividedItems)

/** Whether the soft keyboard is open, as [app.util.keyboardAsState] reads it. */
@Composable
fun keyboardState(): State<KeyboardState> = app.util.keyboardAsState()
