package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The view of a block: draws its current state. Views that only add items to the screen list
 * (see BlockLayout) draw nothing here.
 */
interface MviView {
    @Composable
    fun View(modifier: Modifier) {
    }
}
