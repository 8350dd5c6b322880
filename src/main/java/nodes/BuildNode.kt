package nodes

import app.component.ListItemNode
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node

/**
 * An Appyx node for a component [node]: it draws the component's view, and the component's
 * items ride on it as plugins, so they follow its lifecycle. Items that start activities or
 * finish the node (IntegrationHost) are given the node's integration point when it is built.
 */
fun buildNode(node: app.component.Node, buildContext: BuildContext): Node =
    ListItemNode(
        delegate = node,
        buildContext = buildContext,
        plugins = node.plugins,
    )
