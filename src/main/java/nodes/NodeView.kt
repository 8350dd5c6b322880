package nodes

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import pm.tech.core.navigation.AppearanceArgs

/**
 * The screen node a view draws in: its children are the screen's blocks.
 */
typealias NodeContext = ParentNode<AppearanceArgs>

/**
 * A screen's view: appyx draws it through [renderNode], with the node as receiver.
 */
interface NodeView : ParentNodeView<AppearanceArgs> {
    @Composable
    fun NodeContext.renderNode(modifier: Modifier)

    @Composable
    override fun ParentNode<AppearanceArgs>.NodeView(modifier: Modifier) {
        renderNode(modifier)
    }
}
