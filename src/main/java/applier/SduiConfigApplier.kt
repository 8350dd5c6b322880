package applier

import localconfig.ConfigCache

/**
 * Puts a newly stored config in use: the config repository drops what it read, so screens,
 * navigation, links and translations are read again from the stored config.
 */
class SduiConfigApplier(
    private val configCache: ConfigCache,
) : ConfigApplier {

    override fun applyConfig() {
        configCache.invalidate()
    }
}
