package app.navigation

import com.bumble.appyx.core.integrationpoint.IntegrationPoint
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node

/**
 * Builds the root node of the activity.
 */
interface NodeParams {
    fun createRoot(buildContext: BuildContext, integrationPoint: IntegrationPoint): Node
}
