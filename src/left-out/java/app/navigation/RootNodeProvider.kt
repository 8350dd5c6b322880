package app.navigation

import F4.b_2
import K4.c_2
import S4.o_2
import pm.tech.navigation.implementation.root.RootNodeFactory

class RootNodeProvider(
    private val rootNodeFactory: RootNodeFactory
) : NodeParams {
    override fun createRoot(
        buildContext: c_2,
        integrationPoint: b_2
    ): o_2 {
        // The factory gets Unit as its first argument and only buildContext from this call.
        return rootNodeFactory.createRootNode(Unit, buildContext)
    }
}
