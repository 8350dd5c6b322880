/*
 * Supplies a view that draws nothing; it is Node's default view.
 */
package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object EmptyNodeView : MviView {
    @Composable
    override fun View(modifier: Modifier) {
    }
}
