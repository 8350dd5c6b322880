/*
 * Holds a screen id together with a RootNode TabBarContainer tab item as one value.
 */
package tabbar

import pm.tech.navigation.implementation.root.RootNode

data class TabPayload(
    val screenId: String,
    val tab: RootNode.NavTarget.TabBarContainer.TabItem,
)
