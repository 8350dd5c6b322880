package app.config

import pm.tech.core.sdui.config.AppEngagementConfig

/**
 * Gives the engagement part of the config in force, if there is one.
 */
fun interface AppEngagementConfigProvider {
    fun get(): AppEngagementConfig?
}
