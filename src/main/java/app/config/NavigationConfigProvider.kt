package app.config

import pm.tech.core.sdui.config.navigation.NavigationConfig

/**
 * Gives the navigation part of the config in force (the tab bar).
 */
fun interface NavigationConfigProvider {
    fun provide(): NavigationConfig
}
