package nodes

import app.component.NodeViewWrapper
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node

/**
 * An Appyx node for a component [node]: it draws the component's view, and the component's
 * items ride on it as plugins, so they follow its lifecycle.
 */
fun buildNode(node: app.component.Node, buildContext: BuildContext): Node =
    Node(
        buildContext = buildContext,
        view = NodeViewWrapper(node),
        plugins = node.plugins,
    )
