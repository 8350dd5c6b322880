/*
 * Holds a lazy-list item lambda that ignores its index and renders the placeholder item.
 */
package app.gartaro

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal object GartaRoComposables {
    val lambda: @Composable LazyItemScope.(Int) -> Unit = { GartaRoItemContent() }
}
