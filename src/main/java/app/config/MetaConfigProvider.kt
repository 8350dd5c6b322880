package app.config

import pm.tech.core.sdui.config.MetaConfig

/**
 * Gives the meta part of the config in force.
 */
fun interface MetaConfigProvider {
    fun provide(): MetaConfig
}
