/*
 * Supplies the app's root navigation node by handing the build context to the root node factory.
 */
package app.navigation

import com.bumble.appyx.core.integrationpoint.IntegrationPoint
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import pm.tech.navigation.implementation.root.RootNodeFactory

class RootNodeProvider(
    private val rootNodeFactory: RootNodeFactory
) : NodeParams {
    override fun createRoot(
        buildContext: BuildContext,
        integrationPoint: IntegrationPoint
    ): Node {
        // The factory receives Unit as its input, so only the build context varies between root
        // nodes.
        return rootNodeFactory.createRootNode(Unit, buildContext)
    }
}
