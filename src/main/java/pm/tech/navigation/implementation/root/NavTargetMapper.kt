/*
 * Converts a tab-bar root behavior config into the root tab-bar navigation target, copying each
 * tab's id, link, default and selected icon names, text and badge conditions in list order.
 */
package pm.tech.navigation.implementation.root

import pm.tech.core.sdui.config.action.BehaviorConfig

fun BehaviorConfig.TabBarRoot.toTabBarContainer(): RootNode.NavTarget.TabBarContainer {
    return tabConfigs.map { tab ->
        RootNode.NavTarget.TabBarContainer.TabItem(
            id = tab.id,
            tabLink = tab.link,
            icon = RootNode.NavTarget.TabBarContainer.Icon(
                defaultName = tab.icon.default,
                selectedName = tab.icon.selected,
            ),
            label = tab.text,
            badgeConditions = tab.badgeConditions,
        )
    }.toTypedArray().let { RootNode.NavTarget.TabBarContainer(items = it) }
}
