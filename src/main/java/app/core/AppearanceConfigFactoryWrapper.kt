package app.core

import app.navigation.AppearanceConfigFactory
import app.navigation2.BlockFactory
import defaults.FallbackConfigProvider
import javax.inject.Provider
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * Picks the block factory by the config's class from the map the component builds (config class
 * to the provider of its factory). The key is the exact class, so each nested config class has its
 * own entry. A class with no entry gets the fallback factory, which builds an empty block (the
 * parser has already reported the unknown type).
 */
class AppearanceConfigFactoryWrapper(
    private val providers: Map<Class<*>, Provider<out BlockFactory>>,
) : AppearanceConfigFactory {

    private val fallback: BlockFactory by lazy { FallbackConfigProvider() }

    override fun create(config: AppearanceConfig): BlockFactory {
        return providers[config.javaClass]?.get() ?: fallback
    }
}
