package app.navigation

import app.navigation2.BlockFactory
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Gives the block factory for an appearance config.
 */
fun interface AppearanceConfigFactory {
    fun create(config: AppearanceConfig): BlockFactory
}
