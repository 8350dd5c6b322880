package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The view of a block: draws its current state.
 */
interface MviView {
    @Composable
    fun View(modifier: Modifier)
}
