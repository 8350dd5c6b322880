package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A view that draws itself in Compose.
 */
interface MviView {
    @Composable
    fun View(modifier: Modifier)
}
