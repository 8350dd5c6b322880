package app.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.node.NodeView

/**
 * Lets an appyx node draw a block's [MviView].
 */
open class NodeViewWrapper(private val view: MviView) : NodeView {
    @Composable
    override fun View(modifier: Modifier) {
        view.View(modifier)
    }
}
